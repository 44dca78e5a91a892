package in.ellaria.quizonline.activity;

/**
 * Runnable that SubjectsLoader hands to the UI thread after binding the subjects; its run method
 * does nothing.
 */
class SubjectsLoadedRunnable implements Runnable {
    final SubjectsLoader loader;

    SubjectsLoadedRunnable(SubjectsLoader loader) {
        this.loader = loader;
    }

    public void run() {
    }
}
