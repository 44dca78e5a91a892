/*
 * Runnable that holds a QuestionCountTask but whose run does nothing, so posting it has no effect.
 */
package in.ellaria.quizonline.activity;

class EmptyUiRunnable implements Runnable
{
    final QuestionCountTask countTask;

    EmptyUiRunnable(QuestionCountTask questionCountTask)
    {
        countTask = questionCountTask;
    }

    public void run()
    {
    }
}
