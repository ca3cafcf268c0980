/*
 * Runnable that WebAppInterface posts to the activity's handler so bridge calls act on the main
 * thread: action 0 steps back in the WebView, and any other value shows the exit dialog, with
 * exceptions from either call ignored.
 */
package app.listeners;

public final class WebAppAction implements Runnable {
    public final int action;
    public final WebAppInterface owner;


    public WebAppAction(WebAppInterface owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                try {
                    this.owner.activity.goBackInWebView();
                } catch (Exception localException1) {
                }

                return;
            }
            default: {
                try {
                    this.owner.activity.showExitDialog();
                } catch (Exception localException2) {
                }

            }
        }
    }
}
