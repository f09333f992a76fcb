/*
 * Wraps the fragment_board_detail layout, a LinearLayout root, in a holder that exposes seventeen
 * child views as final fields. These are two LinearLayout containers, each paired with a plain
 * View underline, plus ten TextViews and three ImageViews. bind looks the seventeen ids up one by
 * one, in alphabetical order of id. It stops at the first missing id and throws a
 * NullPointerException naming it. Every field is therefore non-null once a holder exists, and
 * views after the missing one are never examined.
 */
package com.example.dev.myhandi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.dev.myhandi.R;

public final class FragmentBoardDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so callers get ViewGroup methods such as addView on it without a cast.
   */
  @NonNull
  public final LinearLayout boardDetailAttachments;

  /**
   * Held as a bare View, so only View-level operations such as setVisibility are available on it
   * without a cast.
   */
  @NonNull
  public final View boardDetailAttachmentsUnderline;

  @NonNull
  public final TextView boardDetailCategoryTitle;

  @NonNull
  public final TextView boardDetailFooterDetail;

  @NonNull
  public final TextView boardDetailFooterTitle;

  @NonNull
  public final TextView boardDetailImportant;

  /**
   * One of three ImageView fields; the other fourteen children are LinearLayout, View or TextView.
   */
  @NonNull
  public final ImageView boardDetailItemClockIcon;

  @NonNull
  public final TextView boardDetailItemContent;

  @NonNull
  public final TextView boardDetailItemCreate;

  @NonNull
  public final TextView boardDetailItemStartEnd;

  @NonNull
  public final TextView boardDetailItemTitle;

  @NonNull
  public final TextView boardDetailNaviCategoryTitle;

  @NonNull
  public final ImageView boardDetailNaviIcon;

  /**
   * A separate view from boardDetailNaviIcon, resolved from its own id board_detail_navi_icon2.
   */
  @NonNull
  public final ImageView boardDetailNaviIcon2;

  @NonNull
  public final TextView boardDetailNaviTitle;

  /**
   * The second LinearLayout container. It is paired with boardDetailUrlsUnderline, just as
   * boardDetailAttachments is paired with its underline.
   */
  @NonNull
  public final LinearLayout boardDetailUrls;

  @NonNull
  public final View boardDetailUrlsUnderline;

  /**
   * Private, so holders come only from bind. bind has already checked every argument for null,
   * which is why the constructor does no checks of its own.
   */
  private FragmentBoardDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout boardDetailAttachments,
      @NonNull View boardDetailAttachmentsUnderline, @NonNull TextView boardDetailCategoryTitle,
      @NonNull TextView boardDetailFooterDetail, @NonNull TextView boardDetailFooterTitle,
      @NonNull TextView boardDetailImportant, @NonNull ImageView boardDetailItemClockIcon,
      @NonNull TextView boardDetailItemContent, @NonNull TextView boardDetailItemCreate,
      @NonNull TextView boardDetailItemStartEnd, @NonNull TextView boardDetailItemTitle,
      @NonNull TextView boardDetailNaviCategoryTitle, @NonNull ImageView boardDetailNaviIcon,
      @NonNull ImageView boardDetailNaviIcon2, @NonNull TextView boardDetailNaviTitle,
      @NonNull LinearLayout boardDetailUrls, @NonNull View boardDetailUrlsUnderline) {
    this.rootView = rootView;
    this.boardDetailAttachments = boardDetailAttachments;
    this.boardDetailAttachmentsUnderline = boardDetailAttachmentsUnderline;
    this.boardDetailCategoryTitle = boardDetailCategoryTitle;
    this.boardDetailFooterDetail = boardDetailFooterDetail;
    this.boardDetailFooterTitle = boardDetailFooterTitle;
    this.boardDetailImportant = boardDetailImportant;
    this.boardDetailItemClockIcon = boardDetailItemClockIcon;
    this.boardDetailItemContent = boardDetailItemContent;
    this.boardDetailItemCreate = boardDetailItemCreate;
    this.boardDetailItemStartEnd = boardDetailItemStartEnd;
    this.boardDetailItemTitle = boardDetailItemTitle;
    this.boardDetailNaviCategoryTitle = boardDetailNaviCategoryTitle;
    this.boardDetailNaviIcon = boardDetailNaviIcon;
    this.boardDetailNaviIcon2 = boardDetailNaviIcon2;
    this.boardDetailNaviTitle = boardDetailNaviTitle;
    this.boardDetailUrls = boardDetailUrls;
    this.boardDetailUrlsUnderline = boardDetailUrlsUnderline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for its layout parameters but is not attached. Any
    // attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_board_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoardDetailBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // Example: if board_detail_important is absent, the first five lookups succeed, and id holds
    // board_detail_important when the sixth returns null. The break then jumps past the
    // constructor to the throw, and the eleven later ids are never searched.
    missingId: {
      id = R.id.board_detail_attachments;
      LinearLayout boardDetailAttachments = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailAttachments == null) {
        break missingId;
      }

      id = R.id.board_detail_attachments_underline;
      // The generic lookup casts to the variable's type. Here that type is plain View, so a view
      // of any type with this id is accepted.
      View boardDetailAttachmentsUnderline = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailAttachmentsUnderline == null) {
        break missingId;
      }

      id = R.id.board_detail_category_title;
      TextView boardDetailCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailCategoryTitle == null) {
        break missingId;
      }

      id = R.id.board_detail_footer_detail;
      TextView boardDetailFooterDetail = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailFooterDetail == null) {
        break missingId;
      }

      id = R.id.board_detail_footer_title;
      TextView boardDetailFooterTitle = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailFooterTitle == null) {
        break missingId;
      }

      id = R.id.board_detail_important;
      TextView boardDetailImportant = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailImportant == null) {
        break missingId;
      }

      id = R.id.board_detail_item_clock_icon;
      // For a typed variable like this ImageView, a view with the right id but another type fails
      // with a ClassCastException at this assignment. It does not produce the missing-view
      // message.
      ImageView boardDetailItemClockIcon = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailItemClockIcon == null) {
        break missingId;
      }

      id = R.id.board_detail_item_content;
      TextView boardDetailItemContent = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailItemContent == null) {
        break missingId;
      }

      id = R.id.board_detail_item_create;
      TextView boardDetailItemCreate = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailItemCreate == null) {
        break missingId;
      }

      id = R.id.board_detail_item_start_end;
      TextView boardDetailItemStartEnd = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailItemStartEnd == null) {
        break missingId;
      }

      id = R.id.board_detail_item_title;
      TextView boardDetailItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailItemTitle == null) {
        break missingId;
      }

      id = R.id.board_detail_navi_category_title;
      TextView boardDetailNaviCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailNaviCategoryTitle == null) {
        break missingId;
      }

      id = R.id.board_detail_navi_icon;
      ImageView boardDetailNaviIcon = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailNaviIcon == null) {
        break missingId;
      }

      id = R.id.board_detail_navi_icon2;
      // Looked up after board_detail_navi_icon, so when both are missing the exception names the
      // first one.
      ImageView boardDetailNaviIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailNaviIcon2 == null) {
        break missingId;
      }

      id = R.id.board_detail_navi_title;
      TextView boardDetailNaviTitle = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailNaviTitle == null) {
        break missingId;
      }

      id = R.id.board_detail_urls;
      LinearLayout boardDetailUrls = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailUrls == null) {
        break missingId;
      }

      id = R.id.board_detail_urls_underline;
      View boardDetailUrlsUnderline = ViewBindings.findChildViewById(rootView, id);
      if (boardDetailUrlsUnderline == null) {
        break missingId;
      }

      // All seventeen locals are non-null here. The root cast requires the layout's root to be a
      // LinearLayout.
      return new FragmentBoardDetailBinding((LinearLayout) rootView, boardDetailAttachments,
          boardDetailAttachmentsUnderline, boardDetailCategoryTitle, boardDetailFooterDetail,
          boardDetailFooterTitle, boardDetailImportant, boardDetailItemClockIcon,
          boardDetailItemContent, boardDetailItemCreate, boardDetailItemStartEnd,
          boardDetailItemTitle, boardDetailNaviCategoryTitle, boardDetailNaviIcon,
          boardDetailNaviIcon2, boardDetailNaviTitle, boardDetailUrls, boardDetailUrlsUnderline);
    }
    // This line is reached only through a break. getResourceName turns the int id into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
