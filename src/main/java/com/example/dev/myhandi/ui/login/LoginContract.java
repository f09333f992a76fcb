/*
 * Defines both sides of the login screen's model-view-presenter split. The view draws the form,
 * the loading states, the dialogs and the alerts for each sign-in step. The presenter runs those
 * steps: password login, one-time-code entry, role selection, multi-factor registration with a
 * cancel code, and a no-MFA path. The presenter reads the typed id and password back from the
 * view, so the view owns the field values.
 */
package com.example.dev.myhandi.ui.login;

import com.example.dev.myhandi.model.entity.AppVersion;
import com.example.dev.myhandi.ui.base.BasePresenter;
import com.example.dev.myhandi.ui.base.BaseView;

public interface LoginContract {

    interface View extends BaseView<Presenter> {
        void showDescription(String message);

        void hideDescription();

        void showBadOtpCode();

        void loginComplete();

        void showUserId(String userId);

        void hideUserId();

        void showPassword(String password);

        void hidePassword();

        void showLoading();

        void showMFARegistLoading();

        void showMFALoginLoading(String otpCode);

        void showDefaultLoading();

        void hideLoading();

        void showUpdateDialog(AppVersion appVersion);

        void onUpdateDialogAfterButtonClicked();

        void showGeneralQuestionnaire();

        void setPublicBtnText(String text);

        void showMFAOtpCodeInput();

        void showAttributeRegistSiteAlert();

        /**
         * The roles come as one String, so the caller encodes any list of roles and the view
         * decodes it.
         */
        void showMFARoleSelect(String roles);

        void checkAuthShowMFARoleSelect(String roles);

        /**
         * Together with getLoginPassword, lets the presenter pull the current form input on demand
         * instead of receiving it with each event.
         */
        String getLoginId();

        String getLoginPassword();

        void authOtpCodeUrl(String otpCode, String autoSkip);

        void showMFARegistConfirm();

        void showMFARegistRequest(String period);

        void showCancelCodeInputAlert(String roleId);

        void showMFARegistSuccessAlert(String roleId);

        void showMFARegistError();

        void showMFARegistRequest4Campus(String period, String roleId);

        void showAzureAdWebView();

        void showExternalWebView();

        /**
         * Logs a failed step as three free-form strings: two method names and the name of the
         * callback that reported it.
         */
        void faErrorLogEvent(String method1, String method2, String callback);

        void faUserProperty(String userType);
    }

    interface Presenter extends BasePresenter {
        void resume();

        void loginAuth(String userId, String password);

        void loginGeneral();

        void loginGeneralTab();

        void loginGraduateTab();

        void authOtpCodeUrl(String otpCode, String storeOtpAuthResult);

        void selectRole(String roleId);

        void checkAuthSelectRole(String roleId);

        void login4Campus(String roleId);

        void authMfaRegist(String cancelCode, String roleId);

        void getAppSettingsUrl(String roleId);

        void noMfaLogin();
    }
}
