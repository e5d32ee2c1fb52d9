/*
 * Collects an inspection duration for the first item of an order and submits it for approval. The
 * order model arrives as an Intent extra built by newInstance. onCreate reads the first order
 * detail's id, title and any existing inspection time, then wires both time fields to one shared
 * hour and minute picker. validateInput turns the chosen time into "HH:MM:00" and addInspection
 * posts it. The returned StatusModel is shown in a dialog whose OK button, on success, opens
 * MainActivity and closes this screen.
 */
package sa.dallevex.vendor.flows.add_inspection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.MyOptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.AddInspectionListModel;
import sa.dallevex.vendor.services.model.AddInspectionModel;
import sa.dallevex.vendor.services.model.OrderDetailMainModel;
import sa.dallevex.vendor.services.model.OrderDetailModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.view.AlertDialog;

public class AddInspectionActivity extends AppCompatActivity {
    public static final String TAG = "AddInspectionActivity";
    /**
     * Extra key under which newInstance stores the OrderDetailMainModel and onCreate reads it
     * back.
     */
    public static final String BUNDLE_ORDER_DETAIL_MAIN_MODEL = "BundleOrderDetailMainModel";
    private ImageView back_iv;
    private TextView service_title_tv, inspection_amount_tv, hours_etv, minutes_etv;
    private CardView send_for_approval_cardview;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    Context context;
    View mainView;
    /**
     * Filled from the first order detail in onCreate. When the order has no details, orderDetailId
     * stays null and is set on the request model as null.
     */
    String orderDetailId = null, serviceTitle = null, inspectionAmount = null;
    /**
     * Hours and minutes split from an existing inspection time; both stay empty when there is
     * none.
     */
    String hours = "", mins = "";
    OrderDetailMainModel orderDetailMainModel = null;
    MyOptionsPickerView twoPicker;
    /**
     * isHourSelected alone gates submission in validateInput. It is set by the picker, by a
     * prefilled time or by the hour result in onActivityResult.
     */
    boolean isHourSelected = false, isMinuteSelected = false;
    /**
     * Picker columns: hourlist holds "00 hours" to "99 hours" and timelist holds "00 min" to "59
     * min". Both are filled in onCreate before the picker receives them.
     */
    ArrayList<String> hourlist = new ArrayList<>();
    ArrayList<String> timelist = new ArrayList<>();
    String index = "0", size = "50";
    /**
     * Result extra keys read in onActivityResult for request codes 240 and 241.
     */
    public static final String BUNDLE_SELECTED_HOUR = "BundleSelectedHour";
    public static final String BUNDLE_SELECTED_MINUTE = "BundleSelectedMinute";
    /**
     * Static so closeThisActivity can be called without an instance. It holds only the most recent
     * instance and is cleared when that instance is destroyed.
     */
    private static Activity activity;

    /**
     * The model travels as a Serializable bundle extra. onCreate falls back to null when the extra
     * is absent.
     */
    public static Intent newInstance(Activity context, OrderDetailMainModel model) {
        Intent mainIntent = new Intent(context, AddInspectionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ORDER_DETAIL_MAIN_MODEL, model);
        mainIntent.putExtras(bundle);
        return mainIntent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_inspection_activity);
        context = this;
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        // The status bar colour can only be set from Lollipop, so older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        back_iv = findViewById(R.id.back_iv);
        service_title_tv = findViewById(R.id.service_title_tv);
        inspection_amount_tv = findViewById(R.id.inspection_amount_tv);
        service_title_tv = findViewById(R.id.service_title_tv);
        hours_etv = findViewById(R.id.hours_etv);
        minutes_etv = findViewById(R.id.minutes_etv);
        send_for_approval_cardview = findViewById(R.id.send_for_approval_cardview);
        // This view is what displayMessage receives for validation messages.
        mainView = send_for_approval_cardview;


        if (getIntent().hasExtra(BUNDLE_ORDER_DETAIL_MAIN_MODEL)) {
            orderDetailMainModel = (OrderDetailMainModel) getIntent().getSerializableExtra(BUNDLE_ORDER_DETAIL_MAIN_MODEL);
        } else {
            orderDetailMainModel = null;
        }

        if (orderDetailMainModel != null) {
            if (orderDetailMainModel.getOrderDetailList() != null) {

                // Only the first detail is used. An empty list leaves orderDetailId and
                // serviceTitle null and the title text unset.
                if (orderDetailMainModel.getOrderDetailList().getOrderDetailList().size() > 0) {
                    orderDetailId = orderDetailMainModel.getOrderDetailList().getOrderDetailList().get(0).getOrderDetailId();
                    serviceTitle = orderDetailMainModel.getOrderDetailList().getOrderDetailList().get(0).getServiceTitle();

                    if (GlobalFunctions.isNotNullValue(orderDetailMainModel.getOrderDetailList().getOrderDetailList().get(0).getInspectionTime())) {
                        try {
                            // Example: "02:30:00" splits into ["02","30","00"], giving hours "02"
                            // and mins "30". A value without a colon yields one part, so the
                            // fields are set to empty text and isHourSelected stays false. Any
                            // exception is swallowed, and the fields keep what they had.
                            String[] strings = orderDetailMainModel.getOrderDetailList().getOrderDetailList().get(0).getInspectionTime().split(":");
                            if (strings.length > 1) {
                                hours = strings[0];
                                mins = strings[1];
                                // A prefilled time counts as picked, so it can be sent as it is.
                                isHourSelected = true;
                            }
                            hours_etv.setText(hours);
                            minutes_etv.setText(mins);
                        } catch (Exception e) {
                        }
                    }
                    service_title_tv.setText(serviceTitle);
                }
            }
        }
        // Both fields open the same picker, which sets hours and minutes together.
        hours_etv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTwoPickerView();
            }
        });
        minutes_etv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTwoPickerView();
            }
        });
        send_for_approval_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The lists must be filled before setPicker hands them to the picker.
        hourlist.clear();
        timelist.clear();
        setUpListForHour();
        setUpListForMinute();

        // The static activity was set to this instance at the start of onCreate.
        twoPicker = new MyOptionsPickerView(activity);
        twoPicker.setPicker(hourlist, timelist, false);
        twoPicker.setTitle("");
        twoPicker.setCyclic(false, false, false);
        // Index 1 in each list is "01 hours" and "01 min".
        twoPicker.setSelectOptions(1, 1);
        twoPicker.setSubmitButtonText(activity.getString(R.string.submit));
        twoPicker.setCancelButtonText(activity.getString(R.string.cancel));

        twoPicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 and option2 index hourlist and timelist, and the suffix is stripped so
                // the fields hold only digits. For example, index 5 in both columns gives "05" and
                // "05". options3 is ignored because the picker has two columns.
                if (hourlist.get(options1) != null) {
                    isHourSelected = true;
                    hours_etv.setText(hourlist.get(options1).replaceAll(" hours", ""));
                }
                if (timelist.get(option2) != null) {
                    isMinuteSelected = true;
                    minutes_etv.setText(timelist.get(option2).replaceAll(" min", ""));
                }

            }
        });
    }

    /**
     * Closes the soft keyboard first when it is open, so the picker is not shown under it.
     */
    private void openTwoPickerView() {
        if (GlobalFunctions.isKeyboardOpen(activity))
            GlobalFunctions.closeKeyboard(activity);
        twoPicker.show();
    }

    private void setUpListForMinute() {
        timelist.clear();
        // Indices 0 to 9 are zero-padded to two digits and the rest use the number as it is, so
        // every entry has two digits before " min". The 60 entries cover 00 to 59.
        for (int i = 0; i < 60; i++) {

            if (i == 0) {
                timelist.add("00" + " min");
            } else if (i == 1) {
                timelist.add("01" + " min");
            } else if (i == 2) {
                timelist.add("02" + " min");
            } else if (i == 3) {
                timelist.add("03" + " min");
            } else if (i == 4) {
                timelist.add("04" + " min");
            } else if (i == 5) {
                timelist.add("05" + " min");
            } else if (i == 6) {
                timelist.add("06" + " min");
            } else if (i == 7) {
                timelist.add("07" + " min");
            } else if (i == 8) {
                timelist.add("08" + " min");
            } else if (i == 9) {
                timelist.add("09" + " min");
            } else {
                timelist.add(i + " min");
            }

        }
    }

    private void setUpListForHour() {
        hourlist.clear();
        // Same padding as the minute list over 100 entries, so hours run from "00" to "99".
        for (int i = 0; i < 100; i++) {
            if (i == 0) {
                hourlist.add("00" + " hours");
            } else if (i == 1) {
                hourlist.add("01" + " hours");
            } else if (i == 2) {
                hourlist.add("02" + " hours");
            } else if (i == 3) {
                hourlist.add("03" + " hours");
            } else if (i == 4) {
                hourlist.add("04" + " hours");
            } else if (i == 5) {
                hourlist.add("05" + " hours");
            } else if (i == 6) {
                hourlist.add("06" + " hours");
            } else if (i == 7) {
                hourlist.add("07" + " hours");
            } else if (i == 8) {
                hourlist.add("08" + " hours");
            } else if (i == 9) {
                hourlist.add("09" + " hours");
            } else {
                hourlist.add(i + " hours");
            }
        }
    }

    private void validateInput() {
        if (context != null) {
            String hours = hours_etv.getText().toString().trim();
            String mins = minutes_etv.getText().toString().trim();
            // Checks the flag, not the text, so a time counts only once it has been picked or
            // prefilled.
            if (!isHourSelected) {
                GlobalFunctions.displayMessage(context, mainView, getString(R.string.select_time));
            } else {
                // A zero duration, "00" and "00", is rejected. Any other pair passes, for example
                // "00" hours with "30" minutes.
                if (hours.equalsIgnoreCase("00") && mins.equalsIgnoreCase("00")) {
                    GlobalFunctions.displayMessage(context, mainView, getString(R.string.select_valid_time));
                } else {
                    AddInspectionListModel addInspectionListModel = new AddInspectionListModel();
                    List<AddInspectionModel> addInspectionModelList = new ArrayList<>();
                    AddInspectionModel addInspectionModel = new AddInspectionModel();
                    addInspectionModel.setOrderDetailId(orderDetailId);
                    // Example: hours "05" and mins "30" give "05:30:00"; the seconds are always
                    // zero.
                    addInspectionModel.setTime(hours + ":" + mins + ":00");
                    addInspectionModelList.add(addInspectionModel);
                    addInspectionListModel.setAddInspectionList(addInspectionModelList);

                    addInspection(context, addInspectionListModel);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GlobalFunctions.hideProgress();
        // Progress is hidden whatever the result. Request code 240 returns an hour under
        // BUNDLE_SELECTED_HOUR and resets minutes to "00"; 241 returns minutes under
        // BUNDLE_SELECTED_MINUTE. Any other code or a non-OK result changes nothing.
        if (resultCode == RESULT_OK && requestCode == 240) {
            String selectedHours = (String) data.getExtras().getSerializable(BUNDLE_SELECTED_HOUR);
            if (selectedHours != null) {
                isHourSelected = true;
                hours_etv.setText(selectedHours);
                minutes_etv.setText("00");
            }
        } else if (resultCode == RESULT_OK && requestCode == 241) {
            String selectedMinutes = (String) data.getExtras().getSerializable(BUNDLE_SELECTED_MINUTE);
            if (selectedMinutes != null) {
                isMinuteSelected = true;
                minutes_etv.setText(selectedMinutes);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, closeThisActivity finishes the most recent instance
        // held in the static field.
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Static, so other code can close the screen without a reference. It does nothing when the
     * static field is null.
     */
    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the destroyed activity is not kept; a newer instance keeps
        // its own.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }

    private void addInspection(final Context context, AddInspectionListModel addInspectionListModel) {
        // The progress shown here is hidden in every callback before the response is handled.
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        new ServicesMethodsManager().addInspection(context, addInspectionListModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object outPut) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + outPut.toString());
                validateAddInspectionOutput(outPut);
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                // Failure and error both show the server's message in a toast and leave the form
                // as it was, so the user can submit again.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + msg);
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + msg);
            }
        }, "AddSparePart");
    }

    /**
     * Only a StatusModel response leads to a dialog; any other output type is dropped after
     * logging.
     */
    private void validateAddInspectionOutput(Object outPut) {
        if (outPut instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) outPut;
            showAlertMessage(statusModel);
        }
    }

    private void showAlertMessage(final StatusModel statusModel) {
        final AlertDialog alertDialog = new AlertDialog(context);
        // Not cancelable, so the OK button is the only way to close it.
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(statusModel.getMessage());
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // On success it opens MainActivity with "110" and closes this screen. On failure
                // the dialog just closes, and the user stays to change the time.
                if (statusModel.isStatus()) {
                    Intent intent = MainActivity.newInstance(activity, "110");
                    activity.startActivity(intent);
                    closeThisActivity();
                }
            }
        });
        alertDialog.show();
    }

}
