/*
 * Formats an EditText as a bank card number and reports the bank that its leading digits match.
 * The constructor caps the length and registers the watcher on the field. From then on every edit
 * passes through afterTextChanged. That method first rewrites the text into groups of four. Once
 * the text is already grouped, it looks the digits up in the prefix list and notifies the listener
 * when the bank changes.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * 银行卡号输入：每四位一个空格，最长 maxLength 个字符；卡号前几位（卡 BIN）认出开户行时通知监听者。
 * 构造时即挂到输入框上
 */
public class AddSpaceTextWatcher implements TextWatcher {
    private final EditText editText;
    /** 卡 BIN 和开户行，取自 R.array.card_bins 的“BIN:银行” */
    private final String[] bins;
    private onBinChangedListener listener;
    /**
     * The bank reported last; it is never cleared, so a bank is reported again only after a
     * different one has matched in between.
     */
    private String lastBank;

    public interface onBinChangedListener {
        void onChanged(String bin);
    }

    public AddSpaceTextWatcher(Context context, EditText editText, int maxLength) {
        this.editText = editText;
        this.bins = context.getResources().getStringArray(R.array.card_bins);
        // The cap counts the spaces as well: 16 digits take 19 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
    }

    public AddSpaceTextWatcher setBinChangedListener(onBinChangedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every non-digit, including the spaces from earlier rounds, is dropped, and then a space
        // goes before every fourth digit, so 622202123 becomes 6222 0212 3.
        String digits = s.toString().replaceAll("\\D", "");
        StringBuilder spaced = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                spaced.append(' ');
            }
            spaced.append(digits.charAt(i));
        }
        if (!spaced.toString().equals(s.toString())) {
            // 改写会再次进入本方法，那时文字已经分好组
            s.replace(0, s.length(), spaced);
            // The lookup is left to that nested call, so it runs only on text that is already
            // grouped.
            return;
        }
        for (String bin : bins) {
            // Each entry is split at the colon into a prefix and a bank; every entry whose prefix
            // matches and whose bank differs from lastBank is reported.
            String[] parts = bin.split(":");
            if (digits.startsWith(parts[0]) && !parts[1].equals(lastBank)) {
                lastBank = parts[1];
                if (listener != null) {
                    listener.onChanged(lastBank);
                }
            }
        }
    }
}
