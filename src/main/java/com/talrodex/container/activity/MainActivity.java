package com.talrodex.container.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talrodex.container.fragment.ContentFragment;
import com.talrodex.dnz.R;

/**
 * 主界面，承载底部tab页（ContentFragment）
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_main_container, new ContentFragment())
                    .commit();
        }
    }
}
