/*
 * Profile edit screen. It loads the stored name (column 1) and email (column 3) into two fields,
 * lets the user pick an image through a chooser, and saves on click. The chosen image arrives in
 * onActivityResult, is decoded into picked_bitmap and previewed, and is written to disk only when
 * Save is pressed. Save refuses blank trimmed fields and writes the picture first if one was
 * picked, stopping on a write failure. It then updates name and email in the local table and
 * replaces the content frame with a new UserProfile.
 */
package com.ixdevo.ixdevo.themapapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Edits the stored name and email and the profile picture; the phone is the user's key at the
 * profile service and stays as it is. Back to UserProfile after saving.
 */
public class UpdateProfile extends Fragment {

    // Members
    TextView searchHint;
    EditText User_Name, User_Email;
    ImageView Profile_Image;
    Button Pick_Image, Save_Profile;
    Bitmap picked_bitmap;
    /**
     * Request code that ties the chooser result back to onActivityResult; results with any other
     * code are ignored there.
     */
    public static final int PICK_IMAGE = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.update_profile, container, false);
        searchHint = (TextView) getActivity().findViewById(R.id.srchHint);
        searchHint.setText("Edit Your Profile");

        User_Name = (EditText) viewGroup.findViewById(R.id.update_name);
        User_Email = (EditText) viewGroup.findViewById(R.id.update_email);
        Profile_Image = (ImageView) viewGroup.findViewById(R.id.update_image);

        final InternalDBClass internalDB = new InternalDBClass(getActivity());
        Cursor result = internalDB.getUserDetails();
        if (result.moveToFirst()) {
            User_Name.setText(result.getString(1));
            User_Email.setText(result.getString(3));
        }
        result.close();

        Pick_Image = (Button) viewGroup.findViewById(R.id.pick_image);
        Pick_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
            }
        });

        Save_Profile = (Button) viewGroup.findViewById(R.id.save_profile);
        Save_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = User_Name.getText().toString().trim();
                String email = User_Email.getText().toString().trim();
                if (name.isEmpty() || email.isEmpty()) {
                    Toast.makeText(getActivity(), "Please Fill All The Details", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Writing the picture before the table update means a failed write leaves name and
                // email unchanged and keeps the user on this screen.
                if (picked_bitmap != null && !saveToInternalStorage(picked_bitmap)) {
                    Toast.makeText(getActivity(), "Failure in Saving Your Picture. Please Try Again !", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The update has no WHERE clause, so it rewrites every stored row, which for the
                // single stored user is that user.
                internalDB.updateUserDetails(name, email);
                Toast.makeText(getActivity(), "Your Profile is Updated Successfully", Toast.LENGTH_SHORT).show();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, new UserProfile()).commit();
            }
        });
        return viewGroup;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one without a content URI, is ignored, and any earlier
        // picked_bitmap and preview stay in place.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                // decodeStream gives null when the content is not a decodable image, which leads
                // to the toast below instead of a preview.
                picked_bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (picked_bitmap != null) {
                Profile_Image.setImageBitmap(picked_bitmap);
            } else {
                Toast.makeText(getActivity(), "This Picture Can Not Be Read", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Writes profile.jpg into the imageDir that MainActivity and UserProfile load it from.
    private boolean saveToInternalStorage(Bitmap bitmap) {
        // getDir returns the app-private imageDir and creates it if needed; profile.jpg inside it
        // is overwritten on each save.
        File path = new ContextWrapper(getActivity()).getDir("imageDir", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(path, "profile.jpg"))) {
            // JPEG at quality 90; compress reports false on failure, which the Save handler turns
            // into the picture-failure toast.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
