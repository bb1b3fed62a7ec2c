/*
 * Contract that turns a heartbeat tag into an integer status code worked out at call time.
 */
package app.heartbeat;

public interface HeartBeatInfo {
    int getHeartBeatCode(String tag);
}
