// Stand-in for the Tapjoy SDK (not served here): a placement whose content is a blank video that
// plays through at once when shown and credits the user's balance with REWARD.
package com.tapjoy;

public class TJPlacement {
    static final int REWARD = 10;
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void requestContent() {
        Tapjoy.post(() -> {
            contentReady = true;
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        listener.onContentShow(this);
        Tapjoy.videoListener.onVideoStart();
        Tapjoy.videoListener.onVideoComplete();
        Tapjoy.balance += REWARD;
        listener.onContentDismiss(this);
    }
}
