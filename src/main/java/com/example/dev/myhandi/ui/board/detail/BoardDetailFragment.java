/*
 * Shows one board post. Header fields come at once from the BoardListModel in the arguments, while
 * the body, links, attachments and inquiry footer arrive later from the repository. onCreate
 * starts the fetch, onCreateView fills and blanks the layout, and the load callback calls
 * setInfoView to fill the rest, but only while a view exists. Tapping an attachment stores its
 * name and URL in fields and checks storage permission; the download runs at once or after the
 * permission result, which reads the same fields. The back key and navigation titles hand control
 * to the parent BoardRootFragment.
 */
package com.example.dev.myhandi.ui.board.detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.dev.myhandi.R;
import com.example.dev.myhandi.model.entity.Attachment;
import com.example.dev.myhandi.model.entity.BoardInfoModel;
import com.example.dev.myhandi.model.entity.BoardListModel;
import com.example.dev.myhandi.model.net.BoardNetDataSource;
import com.example.dev.myhandi.model.repository.BoardDataSource;
import com.example.dev.myhandi.model.repository.BoardRepository;
import com.example.dev.myhandi.ui.base.BaseFragment;
import com.example.dev.myhandi.ui.board.BoardRootFragment;

public class BoardDetailFragment extends BaseFragment implements BoardDetailContract.View, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Result of the latest verifyStoragePermissions call, read right after it in the attachment
     * click handler; it is static, so all instances share it.
     */
    private static boolean chkPermission;

    /**
     * mBoardListModel is read from the arguments, so a fragment restored in a new process gets it
     * back. mBoardInfoModel is static, so all instances share it.
     */
    private BoardListModel mBoardListModel;
    private static BoardInfoModel mBoardInfoModel;

    /**
     * Request code that ties the permission result back to a pending download.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CODE = 1;
    /**
     * Both permissions are checked and requested together, but the result handler looks only at
     * the first.
     */
    private static String[] mPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * index goes into the "Counter" argument, the model into "BoardListModel".
     */
    public static BoardDetailFragment newInstance(final int index, final BoardListModel boardListModel) {
        BoardDetailFragment myFragment = new BoardDetailFragment();
        Bundle args = new Bundle();
        // onCreate reads this key back and casts it to BoardListModel, and onCreateView
        // dereferences it, so the model must be non-null.
        args.putSerializable("BoardListModel", boardListModel);
        args.putInt("Counter", index);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Fills the parts that onCreateView hid or blanked, using mBoardInfoModel. It runs only from
     * the load callback after the view check, so getView() is non-null here. Link and attachment
     * sections stay hidden when their lists are empty.
     */
    private void setInfoView() {
        TextView tv = (TextView)getView().findViewById(R.id.board_detail_item_content);
        tv.setText(mBoardInfoModel.getContents());
        if (mBoardInfoModel.getUrls().size() > 0) {
            LinearLayout ll = (LinearLayout)getView().findViewById(R.id.board_detail_urls);
            ll.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.board_detail_urls_underline).setVisibility(View.VISIBLE);
            for (final Attachment url : mBoardInfoModel.getUrls()) {
                LayoutInflater inflater = getLayoutInflater();
                // Inflated without a parent and appended to the container, one row per URL.
                View v = inflater.inflate(R.layout.board_detail_url, null);
                TextView urlName = (TextView)v.findViewById(R.id.board_detail_url_name);
                urlName.setText(url.getName());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileUrl = url.getUrl();
                        // An empty URL shows an alert and starts no intent.
                        if ("".equals(fileUrl)) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("")
                                    .setMessage("URLが設定されていません。")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                            return;
                        }
                        Uri uri = Uri.parse(fileUrl);
                        // Any app that handles the URI may open it; with none installed
                        // startActivity throws, and the catch shows a toast instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 開けるアプリが無い
                            Toast.makeText(getActivity(), "このリンクを開けるアプリがありません。", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                ll.addView(v);
            }
        }
        if (mBoardInfoModel.getAttachments().size() > 0) {
            LinearLayout ll = (LinearLayout)getView().findViewById(R.id.board_detail_attachments);
            ll.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.board_detail_attachments_underline).setVisibility(View.VISIBLE);
            for (final Attachment attachment : mBoardInfoModel.getAttachments()) {
                LayoutInflater inflater = getLayoutInflater();
                View v = inflater.inflate(R.layout.board_detail_attachment, null);
                TextView fileName = (TextView)v.findViewById(R.id.board_detail_file_name);
                fileName.setText(attachment.getName());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name and URL go into fields because the download may run later from
                        // onRequestPermissionsResult, which has no reference to this attachment.
                        BoardDetailFragment.this.fileName = attachment.getName();
                        fileUrl = attachment.getUrl();

                        verifyStoragePermissions(BoardDetailFragment.this);
                        // When permission is missing, chkPermission is false and a request is
                        // pending, so the download waits for the result callback.
                        if (chkPermission) {
                            downloadFile();
                        }
                    }
                });
                ll.addView(v);
            }
        }

        TextView tv2 = (TextView)getView().findViewById(R.id.board_detail_footer_detail);
        // An empty e-mail shows the inquiry text as is, without highlight, and the click listener
        // below then does nothing.
        if ("".equals(mBoardInfoModel.getInquiries().getEmail())) {
            tv2.setText(mBoardInfoModel.getInquiries().getContents());
        } else {
            // Highlight the e-mail address inside the inquiry text
            String tmp = mBoardInfoModel.getInquiries().getEmail().replace("mailto:", "");
            String str = mBoardInfoModel.getInquiries().getContents();
            // Example: an 8-character address found at index 5 gives indexEnd 13, so characters 5
            // to 12 turn blue; only the first occurrence is colored.
            int indexStart = str.indexOf(tmp);
            int indexEnd = indexStart + tmp.length();
            Spannable spannable = new SpannableStringBuilder(str);
            // 本文にアドレスが無い時は色を付けない
            if (indexStart >= 0) {
                spannable.setSpan(new ForegroundColorSpan(Color.BLUE), indexStart, indexEnd, 0);
            }
            tv2.setText(spannable.subSequence(0, spannable.length()));
        }
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is read again at click time from the shared static model. Any
                // mailto: prefix is stripped before one is added back, so both forms give the same
                // URI.
                String email = mBoardInfoModel.getInquiries().getEmail().replace("mailto:", "");
                if ("".equals(email)) {
                    return;
                }

                String uriString = "mailto:" + email;
                Intent intent = new Intent();
                // ACTION_SENDTO with a mailto: URI is matched only by apps that handle mailto
                // links, such as mail clients.
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(uriString));

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 開けるアプリが無い
                    Toast.makeText(getActivity(), "このリンクを開けるアプリがありません。", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sets chkPermission to true only when both storage permissions are granted. Otherwise it
     * requests both and leaves the flag false; onRequestPermissionsResult then decides whether
     * downloadFile runs.
     */
    private static void verifyStoragePermissions(BoardDetailFragment fragment) {
        Activity activity = fragment.getActivity();
        int permission1 = ContextCompat.checkSelfPermission(activity, mPermissions[0]);
        int permission2 = ContextCompat.checkSelfPermission(activity, mPermissions[1]);
        if (permission2 != PackageManager.PERMISSION_GRANTED || permission1 != PackageManager.PERMISSION_GRANTED) {
            chkPermission = false;
            fragment.requestPermissions(mPermissions, REQUEST_EXTERNAL_STORAGE_CODE);
        } else {
            chkPermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE_CODE:
                // Only the first grant, for reading, decides; an empty result array, as when the
                // request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // success!
                    downloadFile();
                } else {
                    // failed
                    Toast.makeText(getActivity(), "ファイルをダウンロードするにはストレージへのアクセス許可が必要です。", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    /**
     * Set by the last tapped row; downloadFile reads them, possibly after a permission round trip.
     */
    private String fileName;
    private String fileUrl;

    /**
     * Passes the stored name and URL to the repository; the toasts report the Download folder on
     * success or the failure.
     */
    private void downloadFile() {
        BoardRepository boardRepository = BoardRepository.getInstance(BoardNetDataSource.getInstance());

        boardRepository.downloadFile(fileName, fileUrl, new BoardDataSource.DownloadFileCallback() {
            @Override
            public void onDonwloaded() {
                Toast.makeText(getActivity(), "内部ストレージのDownloadフォルダに" + fileName + "をダウンロードしました。", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed() {
                Toast.makeText(getActivity(), fileName + "のダウンロードに失敗しました。", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; the model is read here, before onCreateView
        // uses it.
        mBoardListModel = (BoardListModel) getArguments().getSerializable("BoardListModel");
        BoardRepository boardRepository = BoardRepository.getInstance(BoardNetDataSource.getInstance());

        // The fetch starts before any view exists. A result that arrives while getView() is null,
        // before the view is created or after it is destroyed, is dropped, and the body stays
        // blank.
        boardRepository.getBoardInfo(mBoardListModel, new BoardDataSource.LoadBoardInfoCallback() {
            @Override
            public void onBoardInfoLoaded(BoardInfoModel boardInfoModel) {
                if (getView() == null) return; // 画面を離れた後に届いた
                // Stored only after the view check, so a dropped result leaves the earlier static
                // model in place.
                mBoardInfoModel = boardInfoModel;
                setInfoView();
            }

            @Override
            public void onDataNotAvailable() {
                if (getActivity() == null) return; // 画面を離れた後
                new AlertDialog.Builder(getActivity())
                        .setTitle("エラー")
                        .setMessage("データを取得できませんでした。ログアウトして再度ログインしてください。")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }

            @Override
            public void onExpiredCookie() {
                // An expired cookie closes the whole host activity, not just this fragment.
                if (getActivity() == null) return; // 画面を離れた後
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_board_detail, container, false);

        // The navigation title returns to the top of the parent's stack, and the category title
        // goes one step back.
        TextView tv = (TextView)view.findViewById(R.id.board_detail_navi_title);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BoardRootFragment)getParentFragment()).backStackTop();
            }
        });
        TextView tv2 = (TextView)view.findViewById(R.id.board_detail_navi_category_title);
        tv2.setText(mBoardListModel.getGenre());
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BoardRootFragment)getParentFragment()).backStack();
            }
        });
        TextView tv3 = (TextView)view.findViewById(R.id.board_detail_category_title);
        tv3.setText(mBoardListModel.getGenre());
        // Hides the important badge for posts not marked important; otherwise the layout's own
        // state is kept.
        if (!mBoardListModel.getIsImportant()) {
            TextView tv4 = (TextView)view.findViewById(R.id.board_detail_important);
            tv4.setVisibility(View.GONE);
        }

        TextView tv5 = (TextView)view.findViewById(R.id.board_detail_item_title);
        tv5.setText(mBoardListModel.getTitle());
        TextView tv6 = (TextView)view.findViewById(R.id.board_detail_item_create);
        tv6.setText(mBoardListModel.getCreateDate());

        TextView tv7 = (TextView)view.findViewById(R.id.board_detail_item_start_end);
        tv7.setText(mBoardListModel.getStartDate() + " - " + mBoardListModel.getEndDate());

        TextView tv8 = (TextView)view.findViewById(R.id.board_detail_item_content);
        // Body, link and attachment sections and the footer start blank or hidden until
        // setInfoView fills them.
        tv8.setText("");

        LinearLayout ll = (LinearLayout)view.findViewById(R.id.board_detail_urls);
        ll.setVisibility(View.GONE);
        view.findViewById(R.id.board_detail_urls_underline).setVisibility(View.GONE);

        LinearLayout ll2 = (LinearLayout)view.findViewById(R.id.board_detail_attachments);
        ll2.setVisibility(View.GONE);
        view.findViewById(R.id.board_detail_attachments_underline).setVisibility(View.GONE);

        TextView tv12 = (TextView)view.findViewById(R.id.board_detail_footer_detail);
        tv12.setText("");

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view must be focusable and focused to receive key events; otherwise the back
        // listener below never fires.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled on the press and consumed, so the parent steps back instead of
                // the activity handling the key.
                if( event.getAction() == KeyEvent.ACTION_DOWN ) {
                    switch( keyCode ) {
                        case KeyEvent.KEYCODE_BACK:
                            ((BoardRootFragment)getParentFragment()).backStack();
                            return true;
                    }
                }
                return false;
            }
        } );
    }

    /**
     * Empty: the fragment takes no presenter and calls the repository itself.
     */
    @Override
    public void setPresenter(BoardDetailContract.Presenter presenter) {

    }
}
