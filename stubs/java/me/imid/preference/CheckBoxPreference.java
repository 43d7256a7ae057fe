// Stands in for me.imid.preference.CheckBoxPreference (from the same switch library, not served by
// any registry here): a small replacement. A check-box preference whose widget is a SwitchButton;
// a switch change goes through app.ui.listener.PreferenceCheckListener.
package me.imid.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import app.ui.listener.PreferenceCheckListener;
import me.imid.view.SwitchButton;

public class CheckBoxPreference extends Preference {
    private boolean checked;
    /** Set when the user changed the value, so the next bind announces the click. */
    private boolean sendClickAccessibilityEvent;

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
    }

    public CheckBoxPreference(Context context) {
        this(context, null);
    }

    /** Marks the next bind to announce a click. */
    public static void a(CheckBoxPreference preference, boolean send) {
        preference.sendClickAccessibilityEvent = send;
    }

    /** Asks the change listener whether newValue may be set. */
    public static boolean a(CheckBoxPreference preference, Object newValue) {
        return preference.callChangeListener(newValue);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        ViewGroup widgetFrame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            SwitchButton switchButton = new SwitchButton(getContext());
            switchButton.setId(android.R.id.checkbox);
            switchButton.setFocusable(false);
            widgetFrame.addView(switchButton);
            widgetFrame.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View checkboxView = view.findViewById(android.R.id.checkbox);
        if (checkboxView instanceof SwitchButton) {
            SwitchButton switchButton = (SwitchButton) checkboxView;
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setChecked(checked);
            switchButton.setOnCheckedChangeListener(new PreferenceCheckListener(this));
            AccessibilityManager accessibility = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (sendClickAccessibilityEvent && accessibility.isEnabled() && switchButton.isEnabled()) {
                switchButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
            }
            sendClickAccessibilityEvent = false;
        }
    }

    @Override
    protected void onClick() {
        super.onClick();
        boolean newValue = !isChecked();
        sendClickAccessibilityEvent = true;
        if (!callChangeListener(newValue)) {
            return;
        }
        setChecked(newValue);
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            persistBoolean(checked);
            notifyChanged();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getBoolean(index, false);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setChecked(restoreValue ? getPersistedBoolean(checked) : (Boolean) defaultValue);
    }
}
