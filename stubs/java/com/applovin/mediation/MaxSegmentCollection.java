// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): the user's segments.
package com.applovin.mediation;

import java.util.ArrayList;
import java.util.List;

public class MaxSegmentCollection {
    private final List<MaxSegment> segments = new ArrayList<>();

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return segments.toString();
    }

    public static class Builder {
        private final MaxSegmentCollection collection = new MaxSegmentCollection();

        public Builder addSegment(MaxSegment segment) {
            collection.segments.add(segment);
            return this;
        }

        public MaxSegmentCollection build() {
            return collection;
        }
    }
}
