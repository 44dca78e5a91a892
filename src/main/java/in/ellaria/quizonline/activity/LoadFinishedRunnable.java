/*
 * Runnable that QuizSettingsLoader hands to the UI thread when loading finishes; its run method
 * does nothing.
 */
package in.ellaria.quizonline.activity;

class LoadFinishedRunnable implements Runnable {
    final QuizSettingsLoader loader;

    LoadFinishedRunnable( QuizSettingsLoader loader ) {
        this.loader = loader;
    }

    public void run() {
    }
}
