package playback;

// Told when a playback choice has been acted on (e.g. an episode picked), so the caller can close.
public interface PlaybackCallback {
    void onFinish();
}
