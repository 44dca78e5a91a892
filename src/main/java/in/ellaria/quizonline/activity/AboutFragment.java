/*
 * Shows a static about page. onCreateView inflates the layout, sets the action bar title through
 * the hosting MainActivity, and renders an HTML string resource into a text view whose links can
 * be tapped. The other lifecycle overrides only call their super methods. onClick has no cases, so
 * clicks change nothing.
 */
package in.ellaria.quizonline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.ellaria.quizonline.R;

public class AboutFragment extends Fragment implements View.OnClickListener {

    TextView aboutText;

    public AboutFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_about));

        aboutText = (TextView) view.findViewById(R.id.tv_about_text);
        // Html.fromHtml turns the markup in the string resource into styled text, including link
        // spans.
        aboutText.setText(Html.fromHtml(getString(R.string.about)));

        // Without LinkMovementMethod the link spans would display but would not respond to taps.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());

        return view;    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
