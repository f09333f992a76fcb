/*
 * Runs the login screen's view side. It collects the user ID and password, passes them and each
 * later user choice to a presenter, and shows whatever the presenter asks for: progress messages,
 * an update prompt, role pickers and a chain of MFA registration and code-entry dialogs. The
 * presenter must be injected through setPresenter before onStart, because the lifecycle methods
 * and most click handlers call it. A global-layout listener judges keyboard visibility from the
 * visible window frame, dims the host activity's overlay and animates the host's loginFrame top
 * margin; field taps and focus gains trigger the same repositioning. Firebase Analytics receives
 * login-error events and user properties read from the UserInfoStore preferences.
 */
package com.example.dev.myhandi.ui.login;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.util.Preconditions;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.R;
import com.example.dev.myhandi.googleotp.GoogleOTP;
import com.example.dev.myhandi.googleotp.OtpSourceException;
import com.example.dev.myhandi.model.entity.AppVersion;
import com.example.dev.myhandi.ui.base.BaseFragment;
import com.example.dev.myhandi.ui.sidemenu.SideMenuActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LoginFragment extends BaseFragment implements LoginContract.View{

    /**
     * Used only by setKeyboardVisibilityListener. It receives true when the keyboard is judged
     * shown and false when hidden, and it is called only when that state flips.
     */
    interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
    /**
     * Set once by setPresenter and null until then, so any lifecycle or click path that reaches it
     * before injection throws.
     */
    private LoginContract.Presenter mPresenter;

    private EditText mEditTextUserId;
    /**
     * Forced to a single masked line in onCreateView. Its text is read on login, after the update
     * dialog and by getLoginPassword.
     */
    private EditText mEdiitTextPassword;
    private ImageButton mButtonLogin;
    private TextView mTextViewDescription;
    /**
     * Shared by every loading variant. Only showLoading checks isShowing first; the others replace
     * the message and call show directly. hideLoading dismisses it whatever message it carries.
     */
    private ProgressDialog mProgressDialog;
    private TextView mTextViewVersion;
    private Button mPublicLogin;

    /**
     * Request code for the questionnaire activity. onActivityResult drops results carrying it and
     * passes all others to the superclass.
     */
    private static final int REQUESTCODE_TEST = 1;

    /**
     * Stays null when initialisation in onCreate throws; otherwise it is set once there.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The fragment's inflated layout, set in onCreateView. onResume, the keyboard listener and
     * centerFormInScreen all read it, so they must run after view creation.
     */
    private View root;

    // 表示中の認証コードダイアログ
    private AlertDialog mOtpCodeDialog;
    
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Firebase Analytics初期化
        try {
            // Takes the application context from the app singleton. A failure is only logged,
            // which leaves the field null.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyHandaiApplication.getInstance().getApplicationContext());
        } catch (Exception e) {
            Log.e("LoginFragment", "FirebaseAnalytics initialization failed: " + e.getMessage());
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so it repeats each time the screen returns to the foreground.
        mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The code button and its click listener are set up again on each resume, so the TOTP
        // check is repeated every time the screen comes back.
        final ImageButton getMFACode = root.findViewById(R.id.mfa_code_btn);
        final GoogleOTP googleOTP = new GoogleOTP();

        // The button shows only when exitMyTOTP reports true. INVISIBLE keeps its layout space
        // when it is hidden.
        if (googleOTP.exitMyTOTP()) {
            getMFACode.setVisibility(View.VISIBLE);
            getMFACode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // showCode can throw OtpSourceException; in that case only a stack trace
                        // is printed and no dialog opens.
                        final String num = googleOTP.showCode();
                        showOtpCode(num);

                    } catch (OtpSourceException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            getMFACode.setVisibility(View.INVISIBLE);
        }

        // Every resume clears this whole preferences file with an asynchronous apply, before the
        // presenter's resume runs.
        SharedPreferences settings = getContext().getSharedPreferences("myhandai_sharedprefences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.clear();
        editor.apply();

        // Called last, after the code button and the cleared preferences are in place.
        mPresenter.resume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.login_frag, container, false);
        mEditTextUserId = root.findViewById(R.id.editTextUserId);
        mEdiitTextPassword = root.findViewById(R.id.editTextPassword);
        mButtonLogin = root.findViewById(R.id.buttonLogin);
        mPublicLogin = root.findViewById(R.id.publicLogin);
        mTextViewDescription = root.findViewById(R.id.textViewDescription);

        mEditTextUserId.setSingleLine(true);
        // Add focus listener to center form when keyboard appears
        mEditTextUserId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("LoginFragment", "UserId field focus changed: " + hasFocus);
                // On gaining focus, recentering is posted 300 ms later on the host's scroll view,
                // so that centerFormInScreen measures the window after the layout has had time to
                // change. The cast assumes the host is LoginActivity.
                if (hasFocus) {
                    ((LoginActivity) getContext()).mScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            centerFormInScreen();
                        }
                    }, 300);
                }
            }
        });
        
        // Also center the form when the field is clicked
        mEditTextUserId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks also schedule recentering, because tapping a field that already has focus
                // fires no focus change.
                Log.i("LoginFragment", "UserId field clicked");
                ((LoginActivity) getContext()).mScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        centerFormInScreen();
                    }
                }, 300);
            }
        });
        // The password field gets the same pair of focus and click hooks as the user ID field.
        mEdiitTextPassword.setSingleLine(true);
        // Add focus listener to center form when keyboard appears
        mEdiitTextPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("LoginFragment", "Password field focus changed: " + hasFocus);
                if (hasFocus) {
                    ((LoginActivity) getContext()).mScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            centerFormInScreen();
                        }
                    }, 300);
                }
            }
        });
        
        // Also center the form when the field is clicked
        mEdiitTextPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("LoginFragment", "Password field clicked");
                ((LoginActivity) getContext()).mScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        centerFormInScreen();
                    }
                }, 300);
            }
        });
        // The text class combined with the password variation masks the typed characters.
        mEdiitTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Built once per view creation. It is indeterminate, with no progress value, and touching
        // outside does not close it.
        mProgressDialog = new ProgressDialog(this.getContext(), R.style.AppTheme_Dialog_Alert);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("ログインしています…");
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Consuming the back key's release bypasses the dialog's own back handling, so
                // back cannot cancel it while a request runs. Other keys and the key press itself
                // fall through.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
            }
        });

        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is read at tap time and handed unchanged to the presenter; empty
                // fields go through as empty strings with no check here.
                String userId = mEditTextUserId.getText().toString();
                String password = mEdiitTextPassword.getText().toString();
                mPresenter.loginAuth(userId, password);
            }
        });

        mPublicLogin.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // This button skips the fields entirely and hands control to loginGeneral.
                mPresenter.loginGeneral();
            }
        });

        //バージョン表示
        mTextViewVersion = root.findViewById(R.id.textVersion);
        mTextViewVersion.setText(MyHandaiApplication.getVersionName());
        
        // Save the original marginTop for later use - find loginFrame in parent activity
        View loginFrame = getActivity().findViewById(R.id.loginFrame);
        // loginFrame belongs to the activity's layout. When it is not found here,
        // originalMarginTop keeps its default of 400.
        if (loginFrame != null) {
            originalMarginTop = ((ViewGroup.MarginLayoutParams) loginFrame.getLayoutParams()).topMargin;
            Log.i("LoginFragment", "Original marginTop saved: " + originalMarginTop);
        }
        
        // Add keyboard visibility listener
        setKeyboardVisibilityListener(new OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // The activity overlay's alpha becomes 0.5 while the keyboard shows and 0 once it
                // hides; the cast again assumes a LoginActivity host.
                Log.i("Keyboard state", visible ? "Keyboard is active" : "Keyboard is Inactive");
                // Manage overlay alpha based on keyboard visibility
                if (visible) {
                    ((LoginActivity) getContext()).mLoginOverlay.setAlpha((float) 0.5);
                } else {
                    ((LoginActivity) getContext()).mLoginOverlay.setAlpha((float) 0.0);
                }
            }
        });
        
        //アプリのサービス選択フラグを初期化する
        MyHandaiApplication.setSpChangeAuthApp(0);
        // Both service-choice flags are reset on each view creation, before any MFA dialog can set
        // the change-app flag to 1.
        MyHandaiApplication.setSpUpdateLater(false);

        return root;
    }

    /**
     * Shows the given code in a dialog. Its message counts down to the next :00 or :30 second of
     * the wall clock, and at that boundary its title is refreshed with a newly fetched code. The
     * copy button copies whichever code is current.
     */
    private void showOtpCode(final String num) {
        // A one-element array lets the copy listener and the timer share the current code, because
        // anonymous classes can only capture effectively final locals.
        final String[] new_num = new String[1];
        new_num[0] = num;

        // Formats only the seconds field of the current time; for example, 12:34:45 gives "45".
        final DateFormat df = new SimpleDateFormat("ss");
        Date dt = new Date(System.currentTimeMillis()); // 現在の時間
        String s = df.format(dt);
        int second = Integer.parseInt(s);
        // Gives the seconds left until the next :00 or :30. For example, 12 gives 30 - 12 = 18, 45
        // gives 30 - (15 % 30) = 15, and exactly 0 or 30 gives 30.
        if(second < 30){
            second = 30 - (second % 30);
        }else{
            second = 30 - ((second - 30) % 30);
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(num)
                .setMessage("認証コード（"+String.valueOf(second)+"秒後に更新）")
                .setPositiveButton("コピー", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard == null) {
                            return;
                        }
                        // Copies new_num[0], so after a refresh the newest code is copied rather
                        // than the one first shown in the title.
                        ClipData clip = ClipData.newPlainText("", new_num[0]);
                        clipboard.setPrimaryClip(clip);
                    }
                })
                .create();

        dialog.show();
        // Only the latest code dialog is kept; opening the dialog again replaces this reference.
        mOtpCodeDialog = dialog;

        // The timer runs for up to one hour (3,600,000 ms) and ticks every 1000 ms, so the
        // countdown text changes each second. It stops when the dialog closes.
        final CountDownTimer timer = new CountDownTimer(3600000, 1000) {
            @Override
            public void onTick(long l) {
                Date dt = new Date(System.currentTimeMillis()); // 現在の時間
                String s = df.format(dt);
                // The same remaining-seconds formula as above. It is recomputed from the clock on
                // each tick rather than decremented, so a late tick does not drift.
                int second = Integer.parseInt(s);
                if(second < 30){
                    second = 30 - (second % 30);
                }else{
                    second = 30 - ((second - 30) % 30);
                }

                // A result of 30 means the clock's seconds are 0 or 30. At that moment a new code
                // is fetched, and both the title and the copy source are updated.
                if(second == 30){
                    GoogleOTP googleOTP = new GoogleOTP();
                    try {
                        final String num = googleOTP.showCode();
                        new_num[0] = num;
                        dialog.setTitle(num);
                    } catch (OtpSourceException e) {
                        // On failure the old code stays both in the title and in new_num.
                        e.printStackTrace();
                    }
                }

                dialog.setMessage("認証コード（"+String.valueOf(second)+"秒後に更新）");
            }

            @Override
            public void onFinish() {

            }
        }.start();
        // Dismissal from any source reaches this cancel: the copy button, the back key or
        // onDestroy.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                timer.cancel();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 画面の破棄時は表示中の認証コードダイアログを閉じ、そのタイマーを止める
        if (mOtpCodeDialog != null) {
            // The timer stops through the dismiss listener set in showOtpCode, not here directly.
            // Only the most recent code dialog can be reached from this field.
            mOtpCodeDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // checkNotNull throws NullPointerException for null, so a missing presenter fails at
        // injection instead of at first use.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showDescription(String message) {
        // Made visible on each call. hideDescription uses GONE, so the view also frees its space.
        mTextViewDescription.setVisibility(View.VISIBLE);
        mTextViewDescription.setText(message);
    }

    @Override
    public void showBadOtpCode() {
        new AlertDialog.Builder(getActivity())
                .setTitle("エラー")
                .setMessage("MFA認証コードが正しくありません。")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Acknowledging the error opens the MFA choice dialog again, rather than
                        // returning straight to code entry.
                        showMFARegistConfirm();
                    }
                })
                .show();
    }

    @Override
    public void hideDescription() {
        mTextViewDescription.setVisibility(View.GONE);
    }

    @Override
    public void loginComplete() {
        Intent intent = new Intent(getContext(), SideMenuActivity.class);
        // Starts the side-menu activity without finishing this one and without adding intent
        // flags.
        startActivity(intent);
    }

    @Override
    public void showUserId(String userId) {
        mEditTextUserId.setText(userId);
    }

    @Override
    public void hideUserId() {
        // Clears the text rather than hiding the field; hidePassword does the same for the
        // password.
        mEditTextUserId.setText("");
    }

    @Override
    public void showPassword(String password) {
        mEdiitTextPassword.setText(password);
    }

    @Override
    public void hidePassword() {
        mEdiitTextPassword.setText("");
    }

    @Override
    public void showLoading() {
        // The guard stops repeated calls from re-showing a dialog that is already visible.
        // Whenever the dialog does show, the message is reset to the login text.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setMessage("ログインしています…");
            mProgressDialog.show();
        }
    }

    @Override
    public void showMFARegistLoading() {
        // Unlike showLoading there is no isShowing check, so the message is replaced even while
        // the dialog is already up.
        mProgressDialog.setMessage("処理しています…");
        mProgressDialog.show();
    }

    @Override
    public void showMFALoginLoading(String role) {
        //MFA認証コードの表示・非表示で表示内容を変化させる
        String msg;
        // When the show-code flag is on (showMFARegistSuccessAlert sets it), the role argument is
        // appended to a code label. Otherwise a fixed message without it is shown.
        if(MyHandaiApplication.getSpLoginShowMfaCode()){
            msg = "現在のMFA認証コード "+role;
        }else{
            msg = "MFA認証コードはマイハンダイアプリにより自動送信されています。";
        }

        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    @Override
    public void showDefaultLoading() {
        mProgressDialog.setMessage("読み込んでいます…");
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        mProgressDialog.dismiss();
    }

    @Override
    public void showUpdateDialog(AppVersion appVersion) {
        // The message and store link come from AppVersion and travel as fragment arguments under
        // update_message and update_store_url. The dialog goes through the activity's platform
        // fragment manager, matching the platform DialogFragment type.
        DialogFragment dialog = new UpdateDialogFragment();

        Bundle args = new Bundle();
        args.putString("update_message", appVersion.getWarning());
        args.putString("update_store_url", appVersion.getAndroid());
        dialog.setArguments(args);
        dialog.show(getActivity().getFragmentManager(), "update_dialog");
    }

    @Override
    public void onUpdateDialogAfterButtonClicked() {
        // Three cases after the update dialog. With no stored uid, the credential login is retried
        // with the current field text. If the stored position_attribute equals the fixed value
        // below, the graduate-tab login runs, but only when a graduate login status is stored. Any
        // other case runs the general-tab login.
        if(MyHandaiApplication.getSpUid().equals("")){
            String userId = mEditTextUserId.getText().toString();
            String password = mEdiitTextPassword.getText().toString();
            mPresenter.loginAuth(userId, password);
        }else if(MyHandaiApplication.getInstance()
                .getApplicationContext().getSharedPreferences("UserInfoStore", Context.MODE_PRIVATE)
                .getString("position_attribute","").equals("阪大OB/OG(OUMailをお持ちの方)")){
            if(!MyHandaiApplication.getSpGraduateLoginStatus().equals("")){
                mPresenter.loginGraduateTab();
            }
        }else{
            if(!MyHandaiApplication.getSpUid().equals("")){
                mPresenter.loginGeneralTab();
            }
        }
    }

    @Override
    public void showGeneralQuestionnaire() {
        Intent intent = new Intent(getContext(), GeneralQuestionnaireActivity.class);
        // Started for a result under REQUESTCODE_TEST, whose result onActivityResult then drops.
        startActivityForResult(intent, REQUESTCODE_TEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // REQUESTCODE
        switch (requestCode) {
            case REQUESTCODE_TEST: {
                // Nothing is done with the questionnaire's result code or data.
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, intent);
                break;
            }
        }
    }


    @Override
    public void setPublicBtnText(String text){
        mPublicLogin.setText(text);
    }

    @Override
    public void showMFAOtpCodeInput() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated against the fragment view for layout parameters but not attached; the dialog
        // takes it through setView.
        View view = layoutInflater.inflate(R.layout.mfa_dialog, (ViewGroup)getView(), false);

        final EditText editText = (EditText)view.findViewById(R.id.input);
        editText.setSingleLine(true);
        // The number input class brings up a numeric keyboard. The text is still passed on as
        // typed, even when empty.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(getActivity())
                .setTitle("MFA認証コード入力")
                .setMessage("マイハンダイアプリでMFA登録を行う前に、現在お使いの認証アプリ（Microsoft Authenticator等）によるMFA認証が必要です。\nお使いの認証アプリに表示されるコードを入力してください。")
                .setView(view)
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("認証", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editText.setFocusable(false);
                        // Sends an empty autoSkip value; showMFAOtpCodeInput2 sends "1" instead.
                        mPresenter.authOtpCodeUrl(editText.getText().toString(), "");
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The same dialog as showMFAOtpCodeInput, with a different message and an autoSkip of "1". It
     * is called only from the keep-current-app choice in showMFARegistConfirm.
     */
    private void showMFAOtpCodeInput2() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.mfa_dialog, (ViewGroup)getView(), false);

        final EditText editText = (EditText)view.findViewById(R.id.input);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(getActivity())
                .setTitle("MFA認証コード入力")
                .setMessage("お使いの認証アプリに表示されるコードを入力してください。(今後30日間、MFA認証コード入力は不要です)")
                .setView(view)
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("認証", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editText.setFocusable(false);
                        mPresenter.authOtpCodeUrl(editText.getText().toString(), "1");
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showAttributeRegistSiteAlert() {
        new AlertDialog.Builder(getActivity())
                .setTitle("お願い")
                .setMessage("マイハンダイアプリご利用の前に、利用者情報（パスワード）の変更が必要です。ブラウザから全学IT認証基盤のパスワード・ユーザ情報変更ページにアクセスしてください。\nhttps://auth.university.example/portal/ja/pwdpolicy.html")
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fixed page is opened through an ACTION_VIEW intent, so whichever
                        // installed app handles the link shows it.
                        Uri uri = Uri.parse("https://auth.university.example/portal/ja/pwdpolicy.html");
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);

                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showMFARoleSelect(String roles) {
        // The raw roles string is stored in the application before parsing. Entries are split on
        // commas and each entry on colons; field 3 is shown and field 0 is sent as the id. For
        // example, "r1:x:y:Staff,r2:x:y:Guest" lists Staff and Guest, and picking Guest sends
        // "r2".
        MyHandaiApplication.setRoles(roles);
        ArrayList<String> list = new ArrayList<>();
        final String[] arrRoles = roles.split(",");

        for (String arrRole : arrRoles) {
            // Each entry needs at least four colon-separated fields, or indexing [3] throws
            // ArrayIndexOutOfBoundsException.
            list.add(arrRole.split(":")[3]);
        }

        String[] roleArrays = list.toArray(new String[list.size()]);

        new AlertDialog.Builder(getActivity())
                .setTitle("ロールを選択してください。")
                .setItems(roleArrays, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes arrRoles correctly because the labels were built in entry
                        // order.
                        final String role_id = arrRoles[which].split(":")[0];
                        mPresenter.selectRole(role_id);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void checkAuthShowMFARoleSelect(String roles) {
        // Same storing, parsing and picker as showMFARoleSelect; the chosen id goes to
        // checkAuthSelectRole instead.
        MyHandaiApplication.setRoles(roles);
        ArrayList<String> list = new ArrayList<>();
        final String[] arrRoles = roles.split(",");

        for (String arrRole : arrRoles) {
            list.add(arrRole.split(":")[3]);
        }

        String[] roleArrays = list.toArray(new String[list.size()]);

        new AlertDialog.Builder(getActivity())
                .setTitle("ロールを選択してください。")
                .setItems(roleArrays, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String role_id = arrRoles[which].split(":")[0];
                        mPresenter.checkAuthSelectRole(role_id);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public String getLoginId() {
        // Read live from the field, so the value reflects any edits made since the last login
        // attempt.
        return mEditTextUserId.getText().toString();
    }

    @Override
    public String getLoginPassword(){
        return mEdiitTextPassword.getText().toString();
    }

    @Override
    public void authOtpCodeUrl(String otpCode, String autoSkip) {
        // A plain pass-through, so code submitted by other callers of the view reaches the same
        // presenter method the dialogs use.
        mPresenter.authOtpCodeUrl(otpCode, autoSkip);
    }

    @Override
    public void showMFARegistConfirm() {
        // The positive choice sets the change-app flag to 1 and opens the code entry with an empty
        // autoSkip. The negative choice sets it to 0 and opens the variant with autoSkip "1". The
        // neutral button only closes the dialog and leaves the flag unchanged. The flag is written
        // before the next dialog appears, so it already holds the choice when a code is submitted.
        new AlertDialog.Builder(getActivity())
                .setTitle("MFA登録の確認")
                .setMessage("全学IT認証基盤サービスの多要素認証(MFA)を行う認証アプリを、マイハンダイアプリに変更できます。\nマイハンダイアプリでMFA登録(PC不要)を行うと、①マイハンダイアプリ学外ログイン時のMFA認証コード入力が不要になり、②他システムの学外ログイン時に必要となるMFA認証コードをマイハンダイアプリ内の設定タブで表示できるようになります。\n※注意※\n変更すると、現在お使いの認証アプリ(Microsoft Authenticator等)のMFA認証コードは使用できなくなります。")
                .setPositiveButton("マイハンダイアプリに変更する", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyHandaiApplication.setSpChangeAuthApp(1);
                        showMFAOtpCodeInput();
                    }
                })
                .setNegativeButton("現在の認証アプリの使用を続ける", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyHandaiApplication.setSpChangeAuthApp(0);
                        showMFAOtpCodeInput2();
                    }
                })
                .setNeutralButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void showMFARegistRequest(String period) {
        // Both buttons call noMfaLogin and differ only in the flag they set first: 1 to register
        // in this app, 0 to skip for now. Cancel leaves the flag as it was.
        new AlertDialog.Builder(getActivity())
                .setTitle("MFA登録のお願い")
                .setMessage("学外からログインする場合は、全学IT認証基盤サービスの多要素認証(MFA)登録が必要です。未登録のまま事前登録期間を過ぎると、学外ネットワークからログインできなくなります。\nマイハンダイアプリでMFA登録(PC不要)を行うと、①マイハンダイアプリ学外ログイン時のMFA認証コード入力が不要になり、②他システムの学外ログイン時に必要となるMFA認証コードをマイハンダイアプリ内の設定タブで表示できるようになります。\n\n事前登録期間: "+period)
                .setPositiveButton("マイハンダイアプリでMFA登録", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyHandaiApplication.setSpChangeAuthApp(1);
                        mPresenter.noMfaLogin();
                    }
                })
                .setNegativeButton("今はMFA登録せずにログイン", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyHandaiApplication.setSpChangeAuthApp(0);
                        mPresenter.noMfaLogin();
                    }
                })
                .setNeutralButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void showCancelCodeInputAlert(final String role_id) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Builds a number-only input whose text becomes the registration's cancel code; role_id is
        // carried unchanged to the presenter or to a repeated dialog.
        View view = layoutInflater.inflate(R.layout.mfa_cancelcode_dialog, (ViewGroup)getView(), false);

        final EditText editText = (EditText)view.findViewById(R.id.input);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint("一時解除コード");
        new AlertDialog.Builder(getActivity())
                .setTitle("MFA登録を行います")
                .setMessage("マイハンダイアプリを認証アプリとして、全学IT認証基盤サービスの多要素認証(MFA)登録を行います。\n本アプリが利用できない場合に全学IT認証基盤サービスにログインするための「一時解除コード」を、4〜8桁の半角数字で登録してください。(一時解除コードは緊急用です。使用上限:5回まで)")
                .setView(view)
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //キャンセルを押したとき
                    }
                })
                .setPositiveButton("登録", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String cancelCode = editText.getText().toString();
                        editText.setFocusable(false);

                        //4桁以上8桁以下
                        if(4 <= cancelCode.length() && cancelCode.length() <= 8) {
                            mPresenter.authMfaRegist(cancelCode, role_id);
                        }else{
                            // A new dialog is built with an empty field, so the rejected text is
                            // not kept.
                            showCancelCodeInputAlert(role_id);
                        }
                    }
                })
                .show();
    }

    @Override
    public void showMFARegistSuccessAlert(final String role_id) {
        new AlertDialog.Builder(getActivity())
                .setTitle("MFA登録完了")
                .setMessage("マイハンダイアプリへのMFA登録が完了しました。")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Turns on the flag that makes showMFALoginLoading display a code label,
                        // then asks the presenter for settings with the same role id.
                        MyHandaiApplication.setSpLoginShowMfaCode(true);
                        mPresenter.getAppSettingsUrl(role_id);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showMFARegistError(){
        new AlertDialog.Builder(getActivity())
                .setTitle("MFA登録エラー")
                .setMessage("ご利用のIDはMFA登録が完了していないため、学外からのログインができません。\n学内のネットワークからログインし、MFA登録を行ってください。")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showMFARegistRequest4Campus(String period, final String role_id) {
        // Mirrors showMFARegistRequest, but both buttons continue with login4Campus for the given
        // role instead of noMfaLogin.
        new AlertDialog.Builder(getActivity())
                .setTitle("MFA登録のお願い")
                .setMessage("学外からログインする場合は、全学IT認証基盤サービスの多要素認証(MFA)登録が必要です。未登録のまま事前登録期間を過ぎると、学外ネットワークからログインできなくなります。\nマイハンダイアプリでMFA登録(PC不要)を行うと、①マイハンダイアプリ学外ログイン時のMFA認証コード入力が不要になり、②他システムの学外ログイン時に必要となるMFA認証コードをマイハンダイアプリ内の設定タブで表示できるようになります。\n\n事前登録期間: "+period)
                .setPositiveButton("マイハンダイアプリでMFA登録", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyHandaiApplication.setSpChangeAuthApp(1);
                        mPresenter.login4Campus(role_id);
                    }
                })
                .setNegativeButton("今はMFA登録せずにログイン", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyHandaiApplication.setSpChangeAuthApp(0);
                        mPresenter.login4Campus(role_id);
                    }
                })
                .setNeutralButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void showAzureAdWebView() {
        // Opens the web-view login activity with no extras in the intent; showExternalWebView does
        // the same for its own activity.
        Intent intent = new Intent(getContext(), AzureAdWebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void showExternalWebView() {
        Intent intent = new Intent(getContext(), ExternalLoginWebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void faErrorLogEvent(String method1, String method2, String err_callback){

        // The three caller strings go under fixed keys in a single login_error event.
        Bundle params = new Bundle();
        params.putString("method1", method1);
        params.putString("method2", method2);
        params.putString("callback", err_callback);
        mFirebaseAnalytics.logEvent("login_error",  params);
    }

    @Override
    public void faUserProperty(String userType){
        // Every value below comes from the UserInfoStore preferences with "" as the default, so
        // missing keys give empty properties or ids.
        SharedPreferences settings = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences("UserInfoStore", Context.MODE_PRIVATE);
        //属性値を総て設定
        mFirebaseAnalytics.setUserProperty("user_type", userType);

        // Branches on userType. "public" sets three properties; "alumni" and "external" set only a
        // user id from their own keys; any other type sets user_id plus fourteen properties.
        if(userType == "public"){
            mFirebaseAnalytics.setUserProperty("position_attribute", subString(settings.getString("position_attribute",""),36));
            mFirebaseAnalytics.setUserProperty("postal_code", subString(settings.getString("postal_code",""),36));
            mFirebaseAnalytics.setUserProperty("university_image", subString(settings.getString("university_image",""),36));
        }
        else if(userType == "alumni"){
            mFirebaseAnalytics.setUserId(settings.getString("alumni_id",""));
        }else if(userType == "external"){
            mFirebaseAnalytics.setUserId(settings.getString("external_user_id", ""));
        }else{
            mFirebaseAnalytics.setUserId(settings.getString("user_id",""));
            mFirebaseAnalytics.setUserProperty("group", subString(settings.getString("group",""),36));
            mFirebaseAnalytics.setUserProperty("dateofbirth", subString(settings.getString("dateofbirth",""),36));
            mFirebaseAnalytics.setUserProperty("sexname", subString(settings.getString("sexname",""),36));
            mFirebaseAnalytics.setUserProperty("sexcode", subString(settings.getString("sexcode",""),36));
            mFirebaseAnalytics.setUserProperty("majorfieldname", subString(settings.getString("majorfieldname",""),36));
            mFirebaseAnalytics.setUserProperty("majorfieldnumber", subString(settings.getString("majorfieldnumber",""),36));
            mFirebaseAnalytics.setUserProperty("schoolyear", subString(settings.getString("schoolyear",""),36));
            mFirebaseAnalytics.setUserProperty("categoryname", subString(settings.getString("categoryname",""),36));
            mFirebaseAnalytics.setUserProperty("categorynumber", subString(settings.getString("categorynumber",""),36));
            mFirebaseAnalytics.setUserProperty("jobtitlename", subString(settings.getString("jobtitlename",""),36));
            mFirebaseAnalytics.setUserProperty("jobtitlenumber", subString(settings.getString("jobtitlenumber",""),36));
            mFirebaseAnalytics.setUserProperty("locationname", subString(settings.getString("locationname",""),36));
            mFirebaseAnalytics.setUserProperty("locationnumber", subString(settings.getString("locationnumber",""),36));
            mFirebaseAnalytics.setUserProperty("studentpersonnelnumber", subString(settings.getString("studentpersonnelnumber",""),36));
        }
    }

    //文字数調整（Firebase Analyticsで属性値に入れると思われる文字数・半角スペースが最大36文字）
    private String subString(String str, int num) {
        // For example, with num 36 a 40-character value keeps its first 36 characters; values of
        // 36 or fewer come back unchanged.
        if(str.length() > num) {
            str = str.substring(0, num);
        }
        return str;
    }

    //===========virtual keyboard check(start)============================

    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        // The listener hangs on the view tree of fullscreen_content_controls and runs after every
        // global layout pass. The state check below turns most passes into an early return.
        final View parentView = (ViewGroup) root.findViewById(R.id.fullscreen_content_controls);
        ViewTreeObserver viewTreeObserver = parentView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private final int defaultKeyboardHeightDP = 150;
            // The threshold is 198 dp, converted to pixels on each pass; at density 3.0 that is
            // 594 px.
            private final int EstimatedKeyboardDP = 48 + defaultKeyboardHeightDP;

            // Reused on each pass to avoid allocating inside a callback that runs often.
            private final Rect rect = new Rect();

            // Starts false, so passes with the keyboard hidden are ignored until it first appears.
            private boolean alreadyOpen;

            @Override
            public void onGlobalLayout() {

                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        EstimatedKeyboardDP,
                        parentView.getResources().getDisplayMetrics());

                parentView.getWindowVisibleDisplayFrame(rect);

                // The root view's height minus the visible frame. For example, a root of 2400 with
                // a visible height of 1500 gives 900, which is at least 594, so the keyboard
                // counts as shown.
                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                Log.i("Keyboard state", "Height diff: " + heightDiff + ", estimated: " + estimatedKeyboardHeight + ", isShown: " + isShown + ", alreadyOpen: " + alreadyOpen);
                
                if (isShown == alreadyOpen) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                
                alreadyOpen = isShown;
                
                // Recentering is posted 200 ms after the state flips, while the overlay change
                // through the callback below happens at once.
                Log.i("Keyboard state", isShown ? "Keyboard is active" : "Keyboard is Inactive");
                
                // Center the form when keyboard visibility changes
                root.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        centerFormInScreen();
                    }
                }, 200);
                
                onKeyboardVisibilityListener.onVisibilityChanged(isShown);
            }
        });
    }
    
    // Variable to store the current animator
    private ValueAnimator currentAnimator;
    
    // Store the original marginTop for returning to normal position
    private int originalMarginTop = 400;
    
    /**
     * Animate margin change smoothly
     */
    private void animateMarginChange(final View loginFrame, int targetMarginTop) {
        try {
            // Cancel any ongoing animation
            if (currentAnimator != null && currentAnimator.isRunning()) {
                // Cancelling first stops the old update listener from writing margins while the
                // new animation runs.
                currentAnimator.cancel();
            }
            
            // Get the current margin
            int startMarginTop = ((ViewGroup.MarginLayoutParams) loginFrame.getLayoutParams()).topMargin;
            Log.i("LoginFragment", "Animating margin from " + startMarginTop + " to " + targetMarginTop);
            
            // Create animator
            currentAnimator = ValueAnimator.ofInt(startMarginTop, targetMarginTop);
            currentAnimator.setDuration(300); // 300ms animation
            currentAnimator.setInterpolator(new DecelerateInterpolator());
            
            currentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int marginTop = (int) animation.getAnimatedValue();
                    // Each frame writes the margin back through setLayoutParams, so the frame is
                    // laid out again.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loginFrame.getLayoutParams();
                    params.topMargin = marginTop;
                    loginFrame.setLayoutParams(params);
                }
            });
            
            currentAnimator.start();
        } catch (Exception e) {
            Log.e("LoginFragment", "Error in animateMarginChange: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Animates loginFrame to a computed margin when the keyboard is judged visible, and back to
     * originalMarginTop otherwise. Field taps, focus gains and keyboard changes all call it, often
     * several times in a row, and animateMarginChange's cancel keeps those calls from overlapping.
     */
    private void centerFormInScreen() {
        try {
            // Find loginFrame in parent activity
            View loginFrame = getActivity().findViewById(R.id.loginFrame);
            if (loginFrame == null) {
                Log.e("LoginFragment", "loginFrame is null");
                return;
            }
            
            // Get current keyboard visibility
            final View parentView = (ViewGroup) root.findViewById(R.id.fullscreen_content_controls);
            final Rect rect = new Rect();
            parentView.getWindowVisibleDisplayFrame(rect);
            // Uses the full display height in pixels rather than the visible frame; the formula
            // below treats two thirds of it as available.
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
            
            // Uses 150 dp alone, while the listener adds 48 dp; at density 3.0 this comes to 450
            // px.
            final int defaultKeyboardHeightDP = 150;
            
            int estimatedKeyboardHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    defaultKeyboardHeightDP,
                    parentView.getResources().getDisplayMetrics());
                    
            boolean isKeyboardVisible = heightDiff >= estimatedKeyboardHeight;
            Log.i("LoginFragment", "Height diff: " + heightDiff + ", estimated: " + estimatedKeyboardHeight + ", Keyboard visible: " + isKeyboardVisible);
            
            if (isKeyboardVisible) {
                // Calculate new marginTop to position form in center when keyboard is visible
                int visibleHeight = screenHeight - (screenHeight / 3);
                // Uses the fragment root's height as the form height. For example, a 2400 px
                // screen gives visibleHeight 1600; a 1000 px form gives (1600 - 1000) / 2 = 300,
                // minus 200 = 100. A 1400 px form gives 100 - 200, which is clamped to 0.
                int formHeight = root.getHeight();
                
                Log.i("LoginFragment", "Form height: " + formHeight + ", Available height: " + visibleHeight);
                
                // Center formula: (visible height - form height) / 2
                int newMarginTop = (visibleHeight - formHeight) / 2;
                
                // Shift up by 200px and ensure marginTop is not negative
                newMarginTop = Math.max(newMarginTop - 200, 0);
                
                Log.i("LoginFragment", "Setting loginFrame marginTop to: " + newMarginTop);
                animateMarginChange(loginFrame, newMarginTop);
            } else {
                // Return to original marginTop when keyboard is hidden
                Log.i("LoginFragment", "Returning to original position - marginTop: " + originalMarginTop);
                // Runs even when the margin already equals originalMarginTop, in which case the
                // animation moves between equal values.
                animateMarginChange(loginFrame, originalMarginTop);
            }
            
        } catch (Exception e) {
            Log.e("LoginFragment", "Error in centerFormInScreen: " + e.getMessage());
            e.printStackTrace();
        }
    }
    // ==============virtual keyboard check(end)=======================  
}
