/*
 * Stores the running Application object in a static field as soon as the application is created.
 */
package in.ellaria.quizonline.app;

import android.app.Application;

public class AppController extends Application {


    public static final String TAG = AppController.class.getSimpleName();
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
    }
}
