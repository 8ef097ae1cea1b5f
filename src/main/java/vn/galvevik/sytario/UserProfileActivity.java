package vn.galvevik.sytario;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.HttpRequest;
import app.session.UserProfile;
import mobi.sytario.core.BaseActivity;
import vn.galvevik.customview.ProgressHelper;

/**
 * The signed-in user's profile: avatar, mobile, name, email, birthday and gender. Changes are
 * saved as a whole through fmm.mur.usr.update-user-info; a new avatar is uploaded first
 * (AvatarUploadTask) and its URL then saved with the profile (AvatarUploadCallback). Every saved
 * change returns RESULT_OK, so the home and settings tabs refresh.
 */
public class UserProfileActivity extends BaseActivity {

    private static final int PICK_AVATAR = 1702;

    final String logTag = "UserProfileActivity";

    /** The profile as last saved. */
    UserProfile user;

    /** The copy being edited. */
    UserProfile userProfile;

    ProgressHelper loadingDialog;

    ImageView mImageViewAvatar;
    TextView mTextViewMobile;
    EditText mEditTextName;
    EditText mEditTextEmail;
    TextView mTextViewBirthday;
    RadioGroup mRadioGroupGender;
    Button mButtonSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ToolBarHelper.showTitle(this, R.string.profile_title);
        mImageViewAvatar = findViewById(R.id.image_avatar);
        mTextViewMobile = findViewById(R.id.text_mobile);
        mEditTextName = findViewById(R.id.edit_name);
        mEditTextEmail = findViewById(R.id.edit_email);
        mTextViewBirthday = findViewById(R.id.text_birthday);
        mRadioGroupGender = findViewById(R.id.radio_gender);
        mButtonSave = findViewById(R.id.button_save);
        loadingDialog = new ProgressHelper(this);

        user = UserProfile.getCurrent();
        userProfile = copyOf(user);
        updateProfileViews();

        mRadioGroupGender.setOnCheckedChangeListener(new GenderRadioListener(this));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onProfileChanged(UserProfileActivity.this);
            }
        };
        mEditTextName.addTextChangedListener(watcher);
        mEditTextEmail.addTextChangedListener(watcher);
        mTextViewBirthday.setOnClickListener(v -> pickBirthday());
        mImageViewAvatar.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_AVATAR));
        mButtonSave.setOnClickListener(v -> {
            loadingDialog.show("");
            sendProfile(new ProfileSaveCallback(this));
        });
        // Nothing to save until something changes.
        mButtonSave.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_AVATAR && resultCode == RESULT_OK && data != null && data.getData() != null) {
            loadingDialog.show("");
            new Thread(new AvatarUploadTask(this, data.getData().toString())).start();
        }
    }

    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, day) -> {
            userProfile.setBirthdate(day, month, year);
            mTextViewBirthday.setText(userProfile.getBirthday());
            onProfileChanged(this);
        }, calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Sends the edited profile, with the name and email as typed. */
    void sendProfile(HttpRequest.Callback callback) {
        userProfile.setName(mEditTextName.getText().toString().trim());
        userProfile.setEmail(mEditTextEmail.getText().toString().trim());
        try {
            new HttpRequest("fmm.mur.usr.update-user-info", new JSONObject(new Gson().toJson(userProfile)), callback).start();
        } catch (JSONException ignored) {
        }
    }

    /** Shows the profile; may be called from a request's worker thread. */
    void updateProfileViews() {
        runOnUiThread(() -> {
            imageLoader.displayImage(user.getAvatarUrl(), mImageViewAvatar, imageOptions);
            mTextViewMobile.setText(user.getMobile());
            mEditTextName.setText(userProfile.getName());
            mEditTextEmail.setText(userProfile.getEmail());
            mTextViewBirthday.setText(userProfile.getBirthday());
            String gender = userProfile.getGender();
            mRadioGroupGender.check("MALE".equals(gender) ? R.id.male : "FEMALE".equals(gender) ? R.id.female : -1);
        });
    }

    /** The profile the server saved becomes the shown and stored one. */
    static void setUserProfile(UserProfileActivity activity, UserProfile profile) {
        profile.save();
        activity.user = profile;
        activity.userProfile = copyOf(profile);
        activity.setResult(RESULT_OK);
    }

    static void onProfileChanged(UserProfileActivity activity) {
        activity.mButtonSave.setEnabled(true);
    }

    static Bitmap loadBitmap(UserProfileActivity activity, String path) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(path))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The avatar is uploaded: its URL is saved with the profile, then the new image is shown. */
    static void onAvatarUploaded(UserProfileActivity activity, String avatarUrl, Bitmap bitmap) {
        activity.userProfile.setAvatarUrl(avatarUrl);
        activity.sendProfile(new AvatarUploadCallback(activity, bitmap));
    }

    /** May be called off the main thread. */
    static void showUploadError(UserProfileActivity activity) {
        activity.runOnUiThread(() -> {
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, R.string.profile_avatar_failed, Toast.LENGTH_SHORT).show();
        });
    }

    private static UserProfile copyOf(UserProfile profile) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(profile), UserProfile.class);
    }
}
