package in.ellaria.quizonline.activity;

/**
 * Runnable that TopicsLoader hands to the UI thread after binding the topics; its run method does
 * nothing.
 */
class TopicsLoadedRunnable implements Runnable {
    final TopicsLoader loader;

    TopicsLoadedRunnable(TopicsLoader loader) {
        this.loader = loader;
    }

    public void run() {
    }
}
