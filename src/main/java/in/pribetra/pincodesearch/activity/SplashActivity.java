/*
 * Shows a splash screen with a gradient-painted app name while copying the bundled pincode
 * database from assets to the app's database path on a background task. When the copy ends,
 * whether it succeeded or not, MainActivity is started two seconds later and the splash finishes.
 * The copy runs on every launch and writes the asset over any existing file.
 */
package in.pribetra.pincodesearch.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.pribetra.pincodesearch.R;
import in.pribetra.pincodesearch.database.PincodeDbHelper;
import in.pribetra.pincodesearch.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

       /*Light status bar with white background*/
        Tools.setSystemBarLight(this);
        Tools.setSystemBarColor(this, R.color.white);

        TextView textView = findViewById(R.id.app_name_tv);

        // The gradient spans one line height vertically and repeats, so each wrapped line of the
        // title gets the same top-to-bottom colors.
        Shader textShader = new LinearGradient(0, 0, 0, textView.getLineHeight(),
                Color.parseColor("#15EDED"),
                Color.parseColor("#029CF5"),
                Shader.TileMode.REPEAT);
        textView.getPaint().setShader(textShader);


        new CopyDatabase().execute();
    }

    private final class CopyDatabase extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // An I/O failure is only printed; onPostExecute still runs and moves on to
                // MainActivity.
                copyDataBase(getApplicationContext(), PincodeDbHelper.DATABASE_NAME);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The 2000 ms delay counts from the end of the copy, so the splash lasts the copy time
            // plus two seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    //To Start new Activity after display Logo
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(mainIntent);
                    // Finishing removes the splash from the back stack, so back from MainActivity
                    // does not return here.
                    SplashActivity.this.finish();

                }
            }, 2000);
        }
    }


    /***
     * Method to create, open and copy database from asset folder to database folder of package name of the application
     */
    private void copyDataBase(Context context, String databaseName) throws IOException {
        // The asset is opened first, so a missing asset throws IOException before any database
        // file is created.
        InputStream myInput = context.getAssets().open(databaseName);
        File f = context.getDatabasePath(databaseName);
        boolean exist = f.exists();

        // Creating an empty database when no file exists makes sure the databases directory is
        // there before FileOutputStream opens the path.
        if (!exist) {
            SQLiteDatabase db = context.openOrCreateDatabase(databaseName, SQLiteDatabase.OPEN_READWRITE, null);
            if (db != null) {
                db.close();
            }
        }

        String outFileName = f.getPath();

        // FileOutputStream truncates an existing file, so the asset always replaces the previous
        // copy.
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

}
