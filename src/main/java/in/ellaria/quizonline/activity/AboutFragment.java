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

/**
 * Static about page whose text comes from the about string resource as HTML.
 */
public class AboutFragment extends Fragment implements View.OnClickListener {

    TextView aboutText;

    public AboutFragment() {

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ((MainActivity) h()).g().a(a(R.string.title_about));

        aboutText = (TextView) view.findViewById(R.id.tv_about_text);
        // Html.fromHtml turns the resource markup into styled text. Its links respond to taps only
        // because of the movement method set next.
        aboutText.setText(Html.fromHtml(a(R.string.about)));

        aboutText.setMovementMethod(LinkMovementMethod.getInstance());

        return view;    }

    @Override
    public void a(Activity activity) {
        super.a(activity);

    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }


    @Override
    public void b() {
        super.b();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
