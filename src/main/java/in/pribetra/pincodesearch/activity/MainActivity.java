/*
 * Home screen with four buttons, each starting one screen: pincode search, location search,
 * universal search and favourites. onCreate must set the layout before opens runs, because opens
 * looks each button up in that layout.
 */
package in.pribetra.pincodesearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import in.pribetra.pincodesearch.R;

/**
 * Home screen, opened by SplashActivity: one entry for each search screen and one for favourites.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        opens(R.id.btn_search_by_pincode, SearchByPincodeActivity.class);
        opens(R.id.btn_search_by_location, SearchByLocationActivity.class);
        opens(R.id.btn_universal_search, UniversalSearchActivity.class);
        opens(R.id.btn_favorites, FavouriteActivity.class);
    }

    /**
     * Wires one button to start the given activity on each tap; a button id absent from the layout
     * makes findViewById return null and this call fail.
     */
    private void opens(int buttonId, final Class<?> activity) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, activity));
            }
        });
    }
}
