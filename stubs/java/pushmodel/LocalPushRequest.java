// Stand-in for the push library (outside code that can't be had): a local push as the scheduler
// keeps it, built the way LocalPushHelper builds it.
package pushmodel;

import com.minovex.push.local.data.db.NotificationContentEntity;

import java.util.Map;

public class LocalPushRequest {
    private String id;
    private boolean repeat;
    private long alarmTime;
    private long repeatInterval;
    private Map<String, NotificationContentEntity> contents;
    private String extension;
    private int disturbType;

    public String getId() {
        return id;
    }

    public boolean isRepeat() {
        return repeat;
    }

    /** The wall-clock time (ms since the epoch) of the first alarm. */
    public long getAlarmTime() {
        return alarmTime;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }

    /** The contents by type. */
    public Map<String, NotificationContentEntity> getContents() {
        return contents;
    }

    public String getExtension() {
        return extension;
    }

    public static class Builder {
        private final LocalPushRequest request = new LocalPushRequest();

        public Builder setId(String id) {
            request.id = id;
            return this;
        }

        public Builder setRepeat(boolean repeat) {
            request.repeat = repeat;
            return this;
        }

        public Builder setAlarmTime(long alarmTime) {
            request.alarmTime = alarmTime;
            return this;
        }

        public Builder setRepeatInterval(long repeatInterval) {
            request.repeatInterval = repeatInterval;
            return this;
        }

        public Builder setContents(Map<String, NotificationContentEntity> contents) {
            request.contents = contents;
            return this;
        }

        public Builder setExtension(String extension) {
            request.extension = extension;
            return this;
        }

        public Builder setDisturbType(int disturbType) {
            request.disturbType = disturbType;
            return this;
        }

        public LocalPushRequest build() {
            return request;
        }
    }
}
