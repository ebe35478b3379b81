/*
 * Displays the image at the imageurl intent extra in the dialog_image layout's ImageView, loading
 * it with Glide, and closes when the image is tapped.
 */
package com.xf.bridge.JavaScript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.xf.main.R;

public class ShowImageActivity extends Activity{
    private ImageView dialog_image_iv; //声明控件
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);
        init();
    }

    public void init(){
        intent = getIntent();
        dialog_image_iv = findViewById(R.id.dialog_image_iv);
        dialog_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Glide loads asynchronously and ties the request to this activity's lifecycle, so it is
        // dropped if the activity is destroyed first.
        Glide.with(this).load(intent.getStringExtra("imageurl")).into(dialog_image_iv);
    }
}
