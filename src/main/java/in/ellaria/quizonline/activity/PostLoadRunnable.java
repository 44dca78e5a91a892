/*
 * Runnable that QuestionLoadTask posts to the UI thread, holding that task.
 */
package in.ellaria.quizonline.activity;

class PostLoadRunnable implements Runnable {
    final QuestionLoadTask loader;

    PostLoadRunnable(QuestionLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
    }
}
