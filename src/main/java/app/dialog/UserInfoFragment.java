package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import v8.DialogHelper;
import app.tables36.IntGetter;
import app.tables36.IndexCallback;
import app.tables36.TripleCallback;
import app.text2.CompanionAppHelper;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.status.StatusReporter;
import app.status.StatusMessage;
import androidx.core.content.ContextCompat;

/**
 * Welcome step that collects height, weight, gender and birthday. Gender and birthday are saved as
 * soon as they are picked. Height and weight are saved only when the user advances.
 */
public class UserInfoFragment extends Fragment implements StatusReporter {
    private NavigationHost listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NavigationHost) {
            listener = (NavigationHost) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + NavigationHost.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showError(StatusMessage statusMessage) {

    }

    @Override
    public StatusMessage checkReady() {

        boolean result = validateInputs();

        if(!result){
            return new StatusMessage("");
        }

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_userinfo, container, false);

        final UserPreferences pref = UserPreferences.getInstance(getContext());

        v.findViewById(R.id.toolbar).setVisibility(View.GONE);

        TextView textViewTitle = v.findViewById(R.id.textViewTitle);
        textViewTitle.setVisibility(View.VISIBLE);
        if (getContext() != null)
            textViewTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.drawableTintColor));

        // Rows of the shared profile layout that do not apply during onboarding are hidden
        // together with their divider lines.
        DialogHelper.getInstance().setVisibilityWithLine(v.findViewById(R.id.relativeReadDataMiBand), View.GONE);
        DialogHelper.getInstance().setVisibilityWithLine(v.findViewById(R.id.relativeNeck), View.GONE);
        DialogHelper.getInstance().setVisibilityWithLine(v.findViewById(R.id.relativeWaist), View.GONE);
        DialogHelper.getInstance().setVisibilityWithLine(v.findViewById(R.id.relativeHip), View.GONE);
        DialogHelper.getInstance().setVisibilityWithLine(v.findViewById(R.id.relativeXiaomiUID), View.GONE);
        DialogHelper.getInstance().setVisibilityWithLine(v.findViewById(R.id.relativeActivityFactor), View.GONE);
        DialogHelper.getInstance().setVisibilityWithLine(v.findViewById(R.id.relativeSaveDataMiBand), View.GONE);
        DialogHelper.getInstance().setVisibilityWithLine(v.findViewById(R.id.buttonSave), View.GONE);

        EditText editTextHeight = v.findViewById(R.id.editTextHeight);

        editTextHeight.setText(String.valueOf(pref.getHeight()));
        Spinner heightUnitSpinner = v.findViewById(R.id.spinnerHeightUnit);
        // The stored unit index may be outside the spinner's range. Any exception leaves the
        // default selection.
        try {
            heightUnitSpinner.setSelection(pref.getHeightUnit());
        } catch (Exception ex) {

        }

        EditText editTextWeight = v.findViewById(R.id.editTextWeight);

        editTextWeight.setText(String.valueOf(pref.getWeight3()));
        Spinner weightUnitSpinner = v.findViewById(R.id.spinnerWeightUnit);
        try {
            weightUnitSpinner.setSelection(pref.getWeightProfileUnit());
        } catch (Exception ex) {

        }

        String[] genderArray = getResources().getStringArray(R.array.gender_array);
        // The gender array is shown in reversed order, so index 1 here is genderArray[0]. The
        // getter and setter both use selection 1 for getGender() == true, and the two must stay
        // consistent.
        String[] genderArrayMapped = new String[] {genderArray[1], genderArray[0]};

        DialogHelper.getInstance().bindStringChoiceDefault(getContext(), v.findViewById(R.id.relativeGender), new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getContext()).getGender() ? 1 : 0;
            }
        }, genderArrayMapped, v.findViewById(R.id.textViewGenderValue), new IndexCallback() {
            @Override
            public void accept(int selection) {
                final UserPreferences pref = UserPreferences.getInstance(getContext());
                pref.setGender(selection == 1);
                pref.savePreferences(getContext());
            }
        });

        DialogHelper.getInstance().bindDateRangeClick(getContext(), v.findViewById(R.id.relativeBirthday), v.findViewById(R.id.textViewBirthdayValue),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getContext()).getBirthdayYear();
                    }
                },
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getContext()).getBirthdayMonth();
                    }
                },
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getContext()).getBirthdayDay();
                    }
                },
                new TripleCallback() {
                    @Override
                    public void accept(int o, int o2, int o3) {
                        UserPreferences pref = UserPreferences.getInstance(getContext());
                        pref.setBirthdayYear(o);
                        // Month and day are narrowed to byte. The values from the picker fit in
                        // that range.
                        pref.setBirthdayMonth((byte) o2);
                        pref.setBirthdayDay((byte) o3);
                        pref.savePreferences(getContext());
                    }
                });

        return v;
    }

    /**
     * Returns false without saving when the view is gone. Returns false when a height or weight is
     * zero or does not parse, for example "", "abc" or "1.5". Negative values are not rejected.
     */
    private boolean validateInputs() {
        final UserPreferences pref = UserPreferences.getInstance(getContext());
        View v = getView();

        if (v == null) {
            return false;
        }

        EditText editTextHeight = v.findViewById(R.id.editTextHeight);
        Spinner heightUnitSpinner = v.findViewById(R.id.spinnerHeightUnit);
        String heightStr = editTextHeight.getText().toString();

        int height = 0;
        try {
            height = Integer.parseInt(heightStr);
        } catch (Exception ex) {

        }

        if (height == 0) {
            Toast.makeText(getContext(), getString(R.string.userprofile_invalid_height), Toast.LENGTH_LONG).show();
            return false;
        }

        // The unit index is the spinner position, so the spinner entries must stay in the order
        // that UserPreferences expects.
        pref.setHeightUnit(heightUnitSpinner.getSelectedItemPosition());

        EditText editTextWeight = v.findViewById(R.id.editTextWeight);
        Spinner weightUnitSpinner = v.findViewById(R.id.spinnerWeightUnit);
        String weightStr = editTextWeight.getText().toString();
        int weight = 0;

        try {
            weight = Integer.parseInt(weightStr);
        } catch (Exception ex) {

        }

        if (weight == 0) {
            Toast.makeText(getContext(), getString(R.string.userprofile_invalid_weight), Toast.LENGTH_LONG).show();
            return false;
        }

        pref.setWeightProfileUnit(weightUnitSpinner.getSelectedItemPosition());

        pref.setHeightAndUnit(height, heightUnitSpinner.getSelectedItemPosition());
        pref.setWeightProfile(weight, weightUnitSpinner.getSelectedItemPosition());

        Intent intent = AppUtils.buildActionIntent("394e4c65-933e-4d60-abf9-71737d9f931f");
        // The weight is broadcast as a double in the unit the user entered. No conversion is done
        // here.
        intent.putExtra("weightLast", (double) weight);
        AppUtils.sendAppBroadcast(getContext(), intent);

        // The user info is built locally only when the official companion app is absent.
        if(!CompanionAppHelper.isMiFitInstalled(getContext())) {
            pref.buildUserInfo(getContext(), true);
        }

        pref.savePreferences(getContext());

        return true;
    }

    @Override
    public void onSelected() {

    }
}
