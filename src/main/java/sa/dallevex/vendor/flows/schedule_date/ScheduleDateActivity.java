/*
 * Lets a vendor load, edit and submit a work schedule made of a start date and a list of shifts.
 * On creation it fetches the current schedule, puts its start date and shifts on screen, and falls
 * back to one placeholder shift with id "0" when the reply has none. Date taps open a
 * SelectDateFragment whose result comes back through onDateSet, and isEndDateClicked decides which
 * field it fills. The shift adapter calls back through OnClickInvoke and OnAddInvoke, which either
 * cancel a saved shift on the server or edit the local list. Sending validates the input, posts an
 * AddScheduleModel and reloads the schedule when the server reports a true status.
 */
package sa.dallevex.vendor.flows.schedule_date;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.ScheduleDateListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.ShiftItemClickInvoke;
import sa.dallevex.vendor.addon.SelectDateFragment;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.AddScheduleModel;
import sa.dallevex.vendor.services.model.ScheduleModel;
import sa.dallevex.vendor.services.model.ShiftModel;
import sa.dallevex.vendor.services.model.ShiftsListModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.view.AppTextView;

public class ScheduleDateActivity extends AppCompatActivity implements
        SelectDateFragment.DatePickerInterface, ShiftItemClickInvoke {
	public static final String TAG = "ScheduleDateActivity";
	/**
	 * Static handle on the running instance so the static closeThisActivity can finish it;
	 * onDestroy sets it back to null.
	 */
	private static Activity activity;
	View mainView;
	Context context;
	GlobalFunctions globalFunctions;
	GlobalVariables globalVariables;
	Calendar dateCalendar;
	private ImageView back_iv, current_schedule_date_delete_iv;
	private CardView send_card_view;
	private AppTextView start_date_tv, end_date_etv;
	private TextView current_schedule_end_date_tv, current_schedule_start_date_tv;
	private LinearLayout current_schedule_ll;
	private RecyclerView shift_rv;
	private LinearLayoutManager linearLayoutManager;
	int hour = 0;
	int minute = 0;
	/**
	 * Formatted date texts written by setDate; the end date stays null until an end date is
	 * picked.
	 */
	String selectedEndDate = null;
	String selectedStartTime = "";
	String selectedEndTime = "";
	String selectedStartDate;
	/**
	 * Set by the date field's click listener before the picker opens, so onDateSet knows whether
	 * the start or the end field gets the result.
	 */
	boolean isEndDateClicked = false;
	/**
	 * The one list every method here edits; initRecyclerView hands this same list object to each
	 * new adapter.
	 */
	List<ShiftModel> shiftList = new ArrayList<>();
	ScheduleDateListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_date_activity);

		// Both are set before getSchedule runs, because its callbacks use context and activity.
		context = this;
		activity = this;
		globalFunctions = AppController.getInstance().getGlobalFunctions();
		globalVariables = AppController.getInstance().getGlobalVariables();
		// setStatusBarColor needs API 21 or later. The color only shows once
		// FLAG_TRANSLUCENT_STATUS is cleared and system bar backgrounds are drawn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// finally change the color
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
		}
		initialiseViews();
	}

	private void initialiseViews() {
		back_iv = findViewById(R.id.back_iv);
		current_schedule_date_delete_iv = findViewById(R.id.current_schedule_date_delete_iv);
		start_date_tv = findViewById(R.id.start_date_tv);
		end_date_etv = findViewById(R.id.end_date_etv);
		current_schedule_end_date_tv = findViewById(R.id.current_schedule_end_date_tv);
		current_schedule_start_date_tv = findViewById(R.id.current_schedule_start_date_tv);
		current_schedule_ll = findViewById(R.id.current_schedule_ll);
		shift_rv = findViewById(R.id.shift_rv);
		linearLayoutManager = new LinearLayoutManager(activity);


		send_card_view = findViewById(R.id.send_card_view);

		// mainView is the anchor view for every displayMessage call on this screen.
		mainView = back_iv;
		// This runs before dateCalendar and the adapter are set up. setUpList checks for a null
		// adapter before notifying it.
		getSchedule();

		dateCalendar = Calendar.getInstance();
		dateCalendar.setTimeZone(TimeZone.getDefault());
		setListeners();
		initRecyclerView();
	}


	/**
	 * A new adapter is built over shiftList on each call, so callers rebuild the whole list view
	 * after changing it instead of notifying about single rows.
	 */
	public void initRecyclerView() {
		shift_rv.setLayoutManager(linearLayoutManager);
		adapter = new ScheduleDateListAdapter(activity, shiftList, this);
		shift_rv.setAdapter(adapter);
	}

	private void setListeners() {

		send_card_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				validateInput();

			}
		});// back button
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		current_schedule_date_delete_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		start_date_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isEndDateClicked = false;
				SelectDate();

			}
		});// select end date
		end_date_etv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isEndDateClicked = true;
				SelectDate();
			}
		});
	}

	/**
	 * Sends the id of one saved shift for cancellation. A success reply goes through
	 * validateOutput, which reloads the schedule when the status is true.
	 */
	private void cancelSchedule(String shiftId) {
		GlobalFunctions.showProgress(activity, getString(R.string.loading));
		ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
		servicesMethodsManager.cancelSchedule(context, shiftId, new ServerResponseInterface() {
			@Override
			public void OnSuccessFromServer(Object responseObj) {

				Log.d(TAG, "Response : " + responseObj.toString());
				globalFunctions.hideProgress();
				validateOutput(responseObj);
			}

			@Override
			public void OnFailureFromServer(String response) {
				globalFunctions.hideProgress();
				globalFunctions.displayMessage(context, mainView, response);

				Log.d(TAG, "Failure : " + response);
			}

			@Override
			public void OnError(String errorMessage) {
				globalFunctions.hideProgress();
				globalFunctions.displayMessage(context, mainView, errorMessage);
				Log.d(TAG, "Error : " + errorMessage);
			}
		}, "GetSchedule");
	}

	/**
	 * The picker is preset to dateCalendar, so it reopens on the last picked day. The chosen day
	 * comes back through onDateSet.
	 */
	private void SelectDate() {
		SelectDateFragment datePickerFragment = new SelectDateFragment();
		datePickerFragment.setListener(this);
		datePickerFragment.setDisablePreviousDate(true);
		datePickerFragment.setDefaultDate(dateCalendar);
		datePickerFragment.show(getSupportFragmentManager(), "Journey_Date_DatePicker");

	}

	/**
	 * Only a ScheduleModel reply reaches setThisPage, and any other reply object is ignored.
	 * Failures and errors hide the progress and show the message.
	 */
	private void getSchedule() {

		GlobalFunctions.showProgress(activity, getString(R.string.loading));

		ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
		servicesMethodsManager.getSchedule(context, new ServerResponseInterface() {
			@Override
			public void OnSuccessFromServer(Object responseObj) {

				Log.d(TAG, "Response : " + responseObj.toString());
				globalFunctions.hideProgress();

				if (responseObj instanceof ScheduleModel) {
					ScheduleModel scheduleModel = (ScheduleModel) responseObj;
					setThisPage(scheduleModel);
				}
			}

			@Override
			public void OnFailureFromServer(String response) {
				globalFunctions.hideProgress();
				globalFunctions.displayMessage(context, mainView, response);

				Log.d(TAG, "Failure : " + response);
			}

			@Override
			public void OnError(String errorMessage) {
				globalFunctions.hideProgress();
				globalFunctions.displayMessage(context, mainView, errorMessage);
				Log.d(TAG, "Error : " + errorMessage);
			}
		}, "GetSchedule");
	}

	/**
	 * The start date text is set only when the reply has a start date that isNotNullValue accepts.
	 * The shift list is set up in both cases.
	 */
	private void setThisPage(ScheduleModel scheduleModel) {

		if (scheduleModel != null && GlobalFunctions.isNotNullValue(scheduleModel.getStartDate())) {
			current_schedule_ll.setVisibility(View.GONE);
			if (scheduleModel.getStartDate() != null) {
				start_date_tv.setText(GlobalFunctions.getSelectedFormatDateNew(scheduleModel.getStartDate()));

			}
		} else {
			current_schedule_ll.setVisibility(View.GONE);
		}
		setUpList(scheduleModel);
	}

	/**
	 * A null model leaves shiftList as it was. For example, a reply with three shifts leaves three
	 * entries and a fresh adapter, while a reply with an empty or null shift list leaves one
	 * placeholder entry.
	 */
	private void setUpList(ScheduleModel scheduleModel) {
		if (scheduleModel != null) {
			if (scheduleModel.getShiftsListModel() != null) {
				// The list is cleared and refilled in place rather than replaced, because the
				// adapter holds this same list object.
				shiftList.clear();
				shiftList.addAll(scheduleModel.getShiftsListModel().getShiftList());
				if (adapter != null) {
					synchronized (adapter) {
						adapter.notifyDataSetChanged();
					}
				}
				if (shiftList.size() <= 0) {
					setUpFirstList();
				} else {
					initRecyclerView();
				}
			} else {
				setUpFirstList();
			}
		}
	}

	/**
	 * Id "0" marks a shift that has not been saved. OnClickInvoke relies on it to remove the entry
	 * locally instead of calling the server.
	 */
	private void setUpFirstList() {
		shiftList.clear();
		ShiftModel shiftModel = new ShiftModel();
		shiftModel.setId("0");
		shiftList.add(shiftModel);
		initRecyclerView();
	}

	/**
	 * The checks run in order: an empty start date text, then an empty list, then
	 * isValidShiftList. Each failure shows a message at the top and stops before any request is
	 * sent.
	 */
	private void validateInput() {
		String startDate = start_date_tv.getText().toString().trim();
		if (startDate.isEmpty()) {
			GlobalFunctions.displayMessageTop(activity, mainView, activity.getString(R.string.select_start_date));


		} else if (shiftList.size() == 0) {
			GlobalFunctions.displayMessageTop(activity, mainView, activity.getString(R.string.add_one_shift));

		} else if (!GlobalFunctions.isValidShiftList(shiftList)) {
			GlobalFunctions.displayMessageTop(activity, mainView, activity.getString(R.string.add_one_shift));

		} else {
			AddScheduleModel addScheduleModel = new AddScheduleModel();
			// The text shown in the field is turned into the request format by
			// getSelectedFormatDate before it is sent.
			addScheduleModel.setStartDate(GlobalFunctions.getSelectedFormatDate(startDate));
			ShiftsListModel shiftsListModel = new ShiftsListModel();
			// The live shiftList is sent as it stands, including any entries with id "0" that
			// passed isValidShiftList.
			shiftsListModel.setShiftList(shiftList);
			addScheduleModel.setShiftsListModel(shiftsListModel);
			createSchedule(context, addScheduleModel);

		}
	}

	/**
	 * Here failures and errors are shown as a short Toast, unlike the other requests, which use
	 * displayMessage on mainView.
	 */
	private void createSchedule(final Context context, AddScheduleModel addScheduleModel) {

		GlobalFunctions.showProgress(context, getString(R.string.loading));

		ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
		servicesMethodsManager.createSchedule(context, addScheduleModel, new ServerResponseInterface() {
			@Override
			public void OnSuccessFromServer(Object responseObj) {
				globalFunctions.hideProgress();
				Log.d(TAG, "Response : " + responseObj.toString());
				validateOutput(responseObj);
			}

			@Override
			public void OnFailureFromServer(String response) {
				globalFunctions.hideProgress();
				Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
				Log.d(TAG, "Failure : " + response);
			}

			@Override
			public void OnError(String errorMessage) {
				globalFunctions.hideProgress();
				Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
				Log.d(TAG, "Error : " + errorMessage);
			}
		}, "ContactUs");
	}

	/**
	 * The server message is shown whatever the status. Only a true status triggers getSchedule,
	 * which then replaces shiftList with the saved shifts.
	 */
	private void validateOutput(Object object) {

		if (object instanceof StatusModel) {
			StatusModel statusModel = (StatusModel) object;
			GlobalFunctions.displayMessage(context, mainView, statusModel.getMessage());
			if (statusModel.isStatus()) {
				getSchedule();
			}
		}
	}

	/**
	 * super.onBackPressed runs first, then closeThisActivity calls finish through the static
	 * handle if it is still set.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeThisActivity();
	}

	public static void closeThisActivity() {

		if (activity != null) {

			activity.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the static handle here keeps a destroyed activity from being referenced or
		// finished again later.
		if (ScheduleDateActivity.activity != null) {
			ScheduleDateActivity.activity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDateSet(Calendar calendar) {
		// Only year, month and day are copied, so any hour and minute already set on dateCalendar
		// stay as they were.
		dateCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		dateCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		dateCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
		// setDate formats the updated calendar into the field chosen by isEndDateClicked.
		setDate(dateCalendar);
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	private void selectTime() {

		Calendar c = Calendar.getInstance();
		if (dateCalendar != null) {
			c.setTimeInMillis(dateCalendar.getTimeInMillis());
		} else {
			c = Calendar.getInstance();
		}
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinute = c.get(Calendar.MINUTE);
		// Launch Time Picker Dialog
		TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
					                      int minute) {
						if (dateCalendar != null) {
							setHour(hourOfDay);
							setMinute(minute);
							dateCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
							dateCalendar.set(Calendar.MINUTE, minute);
							setTime(dateCalendar);
						}
					}
				}, mHour, mMinute, false);

		timePickerDialog.setTitle("Select Time");
		timePickerDialog.show();
	}

	private void setTime(Calendar dateCalendar) {
		if (isEndDateClicked) {
			selectedEndTime = GlobalFunctions.getTimefromTimestamp(dateCalendar.getTimeInMillis() / 1000, GlobalVariables.TIME_FORMAT, Locale.ENGLISH);
			end_date_etv.setText(selectedEndDate + " " + selectedEndTime);
		} else {
			selectedStartTime = GlobalFunctions.getTimefromTimestamp(dateCalendar.getTimeInMillis() / 1000, GlobalVariables.TIME_FORMAT, Locale.ENGLISH);
			start_date_tv.setText(selectedStartDate + " " + selectedStartTime);
		}

	}

	/**
	 * The millisecond time is divided by 1000 because the formatter takes seconds; 86,400,000 ms
	 * becomes 86,400 s. Formatting uses Locale.ENGLISH so the digits and month names don't depend
	 * on the device language.
	 */
	private void setDate(Calendar dateCalendar) {
		if (isEndDateClicked) {
			selectedEndDate = GlobalFunctions.getDatefromTimestamp(dateCalendar.getTimeInMillis() / 1000, GlobalVariables.DATE_FORMAT, Locale.ENGLISH);
			end_date_etv.setText(selectedEndDate);
		} else {
			selectedStartDate = GlobalFunctions.getDatefromTimestamp(dateCalendar.getTimeInMillis() / 1000, GlobalVariables.DATE_FORMAT, Locale.ENGLISH);
			start_date_tv.setText(selectedStartDate);
		}

	}

	/**
	 * A shift whose id is not "0" exists on the server, so it is cancelled there, and the list
	 * refreshes only after a successful reply. A placeholder is removed locally instead.
	 */
	@Override
	public void OnClickInvoke(int pos, ShiftModel shiftModel) {

		if (!shiftModel.getId().equalsIgnoreCase("0")) {
			cancelSchedule(shiftModel.getId());
		} else {
			// remove(Object) drops the first element equal to shiftModel, not the entry at pos.
			shiftList.remove(shiftModel);
			// If removing the placeholder empties the list, a new placeholder is added, so the
			// screen always offers at least one editable shift.
			if (shiftList.size() == 0) {
				setUpFirstList();
			} else {
				initRecyclerView();
			}
		}
	}

	@Override
	public void OnAddInvoke(int pos, ShiftModel shiftModel) {

		shiftList.add(shiftModel);
		initRecyclerView();
	}
}
