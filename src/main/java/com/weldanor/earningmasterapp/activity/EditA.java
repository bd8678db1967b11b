/*
 * Lets the user change their name and password and attach up to three images, then posts them with
 * Volley to the profile update endpoint. Tapping the upload text checks storage permission and
 * opens an image chooser. onActivityResult decodes the picked image, re-encodes it as JPEG, stores
 * it Base64-encoded in encodedImages and shows it in the preview. Submit is gated by the terms
 * checkbox: it shows a loading dialog and calls updateProfile, whose getParams sends the typed
 * fields plus every stored image. On success it restarts MainActivity as a fresh task.
 */
package com.weldanor.earningmasterapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.weldanor.earningmasterapp.AppController;
import com.weldanor.earningmasterapp.config.API;
import com.weldanor.earningmasterapp.MainActivity;
import com.weldanor.earningmasterapp.R;
import com.weldanor.earningmasterapp.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditA extends AppCompatActivity {
    private CheckBox my_checkbox;
    private AppCompatImageView screenShotView1;
    Activity activity;
    /**
     * Request code 22 links the chooser launched in pickImage to the matching branch in
     * onActivityResult.
     */
    private final int PICK_IMAGE_REQUEST = 22;
    private LinearLayout SubmitBtn;
    private TextView uploTextOTwo;
    private EditText NameIM, PasswordImp;
    /**
     * Holds picked images in pick order, at most three. It is filled in onActivityResult and read
     * in getParams, and nothing here clears it, so picks accumulate for the life of the screen.
     */
    private ArrayList<String> encodedImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        activity = this;
        Window window = this.getWindow();
        window.setStatusBarColor(Color.parseColor("#FF5722"));

        my_checkbox = findViewById(R.id.my_checkbox);

        screenShotView1 = findViewById(R.id.screenShotView1);
        SubmitBtn = findViewById(R.id.SubmitBtn);
        uploTextOTwo = findViewById(R.id.uploTextOTwo);
        NameIM = findViewById(R.id.NameIM);
        PasswordImp = findViewById(R.id.PasswordImp);
        my_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    my_checkbox.setChecked(true);
                }
            }
        });

        encodedImages = new ArrayList<>();

        SubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed and sent even if empty; only the checkbox decides
                // whether the request goes out.
                String typedName = NameIM.getText().toString().trim();
                String typedPassword = PasswordImp.getText().toString().trim();
                if (my_checkbox.isChecked()) {
                    // Both Volley listeners in updateProfile dismiss this dialog.
                    AppController.lodingDialog(activity);
                    updateProfile(typedName, typedPassword);
                } else {
                    Toast.makeText(activity, "Please accept Terms and Conditions to continue", Toast.LENGTH_SHORT).show();
                }


            }
        });
        uploTextOTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When permission is not yet held, the call only raises the system request and
                // returns false, so the chooser opens on a later tap.
                if (isStoragePermissionGranted()) {
                    pickImage();
                }
            }
        });
        AppCompatImageView name_Back_btn = findViewById(R.id.name_Back_btn);
        name_Back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditA.this.finish();
            }
        });

        // The stored username appears only as a hint, so the field's text stays empty unless the
        // user types.
        NameIM.setHint(Constant.getString(activity, "username"));

    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it asks for it
     * with request code 1 and returns false, including when activity is null.
     */
    public boolean isStoragePermissionGranted() {
        if (activity == null) {
            return false;
        }
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission is granted");
            return true;
        } else {

            Log.v("TAG", "Permission is revoked");
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }

    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser wraps ACTION_GET_CONTENT for any image MIME type, and its result comes back
        // to onActivityResult tagged 22.
        startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI is ignored without any message.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == AppCompatActivity.RESULT_OK && data != null && data.getData() != null) {
            Uri selectedImage = data.getData();
            Log.e("TAG", "onActivityResult: selectedImage" + selectedImage);
            Bitmap bmp = null;
            InputStream imageStream = null;
            try {
                imageStream = getContentResolver().openInputStream(selectedImage);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // A failed open leaves the stream null, and decodeStream returns null for data that is
            // not a decodable image; both cases end in the toast below.
            bmp = imageStream == null ? null : BitmapFactory.decodeStream(imageStream);
            Log.e("TAG", "onActivityResult: bmp" + bmp);
            try {
                if (imageStream != null) imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bmp == null) {
                Toast.makeText(activity, "Image could not be opened", Toast.LENGTH_SHORT).show();
                return;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Re-encoding at JPEG quality 100 makes the upload size depend on the decoded bitmap,
            // not on the picked file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] imagebyte = stream.toByteArray();

            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String encodedImage;
            try {
                {if(encodedImages.size()<3){
                    // Base64.DEFAULT wraps its output with line breaks, and these are kept in the
                    // posted value.
                    encodedImage = Base64.encodeToString(imagebyte, Base64.DEFAULT);
                    encodedImages.add(encodedImage);
                    screenShotView1.setImageBitmap(bmp);

                }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateProfile(final String name, final String password) {
        // Volley delivers both listeners on the main thread, so they touch the dialog and start
        // activities directly. The body of a successful response is not inspected.
        StringRequest stringReq = new StringRequest(Request.Method.POST, API.UPDATE_PR, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppController.DismissLoding();
                Toast.makeText(activity, "Update Success", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(activity, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                // MainActivity does not return to this screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                EditA.this.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppController.DismissLoding();
                Toast.makeText(activity, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("updateProfileHEtre", "any");
                params.put("user_id", Constant.getString(activity, "user_id"));
                params.put("name", name);
                params.put("password", password);
                params.put("admin_url", API.API);

                // Each picked image is sent base64-encoded as imgs1, imgs2, ...
                for (int i = 0; i < encodedImages.size(); i++) {
                    // Keys start at 1: two stored images give imgs1 and imgs2, and zero images add
                    // no image keys.
                    String key = "imgs" + (i + 1);
                    String imageString = encodedImages.get(i);
                    if (imageString == null) {
                        params.put(key, "");
                    } else {
                        params.put(key, imageString);
                    }
                }
                return params;
            }
        };

        // Each submit builds a new RequestQueue for this single request.
        RequestQueue queue = Volley.newRequestQueue(activity);
        queue.add(stringReq);
    }
}
