/*
 * Key listener that onCreateView installs on the fragment's focused root view, turning volume up
 * into a Next click and volume down into a Previous click.
 */
package in.ellaria.quizonline.activity;

import android.view.KeyEvent;
import android.view.View;

class McqKeyListener implements View.OnKeyListener {
    final McqFragment owner;

    McqKeyListener(McqFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    owner.nextButton.performClick();
                    result = true;
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    owner.previousButton.performClick();
                    result = true;
                    break;
            }
        }
        // The matching key-up events are also consumed, so neither half of a volume key press
        // passes on to other handlers.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                result = true;
            }
        }
        return result;
    }
}
