package com.almevia.mes.android

import eh.z_2

object MesConfig {
    /**
     * When true, MesTracker logs failed event sends.
     */
    var debug = false

    /** Optional: override the HTTP client. */
    var okHttpClient: z_2? = null
}
