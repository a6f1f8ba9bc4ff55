package ph.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ph.com.base.BaseActivity;
import ph.com.torverix.R;

/**
 * Takes a QR code's content for the page that asked (result extra "code"). There is no camera
 * here: the code printed under the QR picture is entered instead.
 */
public class ScanCodeActivity extends BaseActivity {
    private EditText mCodeEt;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_text_entry;
    }

    @Override
    public void initView() {
        mCodeEt = getViewById(R.id.entry_text);
        mCodeEt.setHint(R.string.scan_hint);
        Button ok = getViewById(R.id.entry_button);
        ok.setText(R.string.scan_ok);
        ok.setOnClickListener(v -> {
            String code = mCodeEt.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                setResult(RESULT_OK, new Intent().putExtra("code", code));
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
    }
}
