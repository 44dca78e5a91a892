package in.ellaria.quizonline.activity;

class EmptyUiRunnable implements Runnable
{
    final LoadQuestionsTask loadTask;

    EmptyUiRunnable(LoadQuestionsTask loadquestionstask)
    {
        loadTask = loadquestionstask;
    }

    public void run()
    {
    }
}
