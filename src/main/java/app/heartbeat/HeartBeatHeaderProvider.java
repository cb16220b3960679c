package app.heartbeat;

public interface HeartBeatHeaderProvider {
    ab.l_2 getHeartBeatsHeader();
}
