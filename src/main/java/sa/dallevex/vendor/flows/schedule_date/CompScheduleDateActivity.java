/*
 * Lets the user pick a technician, load that technician's shift schedule, edit its shifts and send
 * it back to the server. onCreate requests the technician list, and tapping the technician row
 * opens TechListActivity for a result. When a technician comes back, getSchedule fills the start
 * date and shiftList. The adapter reports adds and removals through OnAddInvoke and OnClickInvoke,
 * and the send button goes through validateInput to createSchedule. A successful StatusModel from
 * creating or cancelling reloads the schedule, so the list always shows server data after a
 * change.
 */
package sa.dallevex.vendor.flows.schedule_date;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import sa.dallevex.vendor.services.model.AssignTechListModel;
import sa.dallevex.vendor.services.model.AssignTechModel;
import sa.dallevex.vendor.services.model.ScheduleModel;
import sa.dallevex.vendor.services.model.ShiftModel;
import sa.dallevex.vendor.services.model.ShiftsListModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.view.AppTextView;

/**
 * Acts as the date picker's listener (onDateSet) and the shift adapter's click target
 * (OnClickInvoke, OnAddInvoke), so both report back into the fields below.
 */
public class CompScheduleDateActivity extends AppCompatActivity implements SelectDateFragment.DatePickerInterface,ShiftItemClickInvoke{
    public static final String TAG="CompSchDateActivity";
    Context context;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    /**
     * Static so that closeThisActivity, which is static, can finish the current instance. onCreate
     * sets it and onDestroy clears it.
     */
    private static Activity activity = null;
    View mainView;
    private ImageView back_iv;
    private AppTextView city_title_tv;
    private RelativeLayout city_rl;
    private CardView send_card_view;
    private AppTextView start_date_tv,end_date_etv;
    /**
     * Filled by getTechList and handed to TechListActivity. It stays null if the user opens the
     * technician row before the request returns, or if the request fails.
     */
    AssignTechListModel assignTechListModel=null;
    AssignTechModel assignTechModel=null;
    /**
     * Stays null until onActivityResult receives a technician. validateInput, getSchedule and
     * cancelTechSchedule all pass it on as it is.
     */
    String selectedTechId=null;
    Calendar dateCalendar;
    private RecyclerView shift_rv;
    private LinearLayoutManager linearLayoutManager;
    ScheduleDateListAdapter adapter;
    private LinearLayout main_ll;
    int hour=0,minute=0;
    /**
     * selectedStartDate and selectedEndDate hold the last formatted date. setTime puts the time
     * after them when it rebuilds the text.
     */
    String selectedStartDate,selectedEndDate=null,selectedStartTime="",selectedEndTime="";
    /**
     * Set by whichever date view was tapped. setDate and setTime read it to decide whether the
     * start or the end view gets the result.
     */
    boolean isEndDateClicked=false;
    /**
     * The one list that every adapter instance reads. Callers change it in place and then rebuild
     * or notify the adapter.
     */
    List<ShiftModel> shiftList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comp_schedule_date_activity);
        context=this;
        activity=this;
        globalFunctions= AppController.getInstance().getGlobalFunctions();
        globalVariables=AppController.getInstance().getGlobalVariables();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.ColorStatusBar));
        }
        back_iv=findViewById(R.id.back_iv);
        city_title_tv=findViewById(R.id.city_title_tv);
        start_date_tv=findViewById(R.id.start_date_tv);
        end_date_etv=findViewById(R.id.end_date_etv);
        shift_rv=findViewById(R.id.shift_rv);
        city_rl=findViewById(R.id.city_rl);
        main_ll=findViewById(R.id.main_ll);
        linearLayoutManager = new LinearLayoutManager(activity);
        send_card_view=findViewById(R.id.send_card_view);
        // The back button serves only as the anchor view for displayMessage and displayMessageTop.
        mainView=back_iv;
        // Started before dateCalendar exists. This works because the callbacks only store the list
        // and never touch the calendar.
        getTechList();
        // Starts at the current moment. onDateSet changes it in place, so the picker reopens on
        // the last chosen date.
        dateCalendar = Calendar.getInstance();
        dateCalendar.setTimeZone(TimeZone.getDefault());
        send_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        start_date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               isEndDateClicked=false;
                 SelectDate();

            }
        });
        end_date_etv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEndDateClicked=true;
                SelectDate();
            }
        });
        city_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= TechListActivity.newInstance(activity,assignTechModel,assignTechListModel);
                // The request code 242 must match the check in onActivityResult, or the chosen
                // technician is ignored.
                startActivityForResult(intent,242);

            }
        });
        initRecyclerView();
    }

    /**
     * Makes a new adapter over the same shiftList on every call. The handlers below call this
     * after changing the list, so the view always reflects the list's current contents.
     */
    public void initRecyclerView(){
        shift_rv.setLayoutManager(linearLayoutManager);
        adapter = new ScheduleDateListAdapter(activity,shiftList,this);
        shift_rv.setAdapter(adapter);
    }
    /**
     * The server reply goes through validateOutput, which shows the message and reloads the
     * schedule when the status is true.
     */
    private void cancelTechSchedule(String scheduleId,String techId){
        GlobalFunctions.showProgress(activity,getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager= new ServicesMethodsManager();
        servicesMethodsManager.cancelTechSchedule(context, scheduleId, techId, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                Log.d(TAG,"Response : "+object.toString());
                globalFunctions.hideProgress();
                validateOutput(object);
            }

            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context,mainView,message);
                Log.d(TAG,"Failure : "+message);
            }

            @Override
            public void OnError(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context,mainView,message);
                Log.d(TAG,"Error : "+message);
            }
        },"GetSchedule");
    }
    /**
     * Past dates are disabled. Because the listener is this activity, the chosen day arrives in
     * onDateSet.
     */
    private void SelectDate(){
        SelectDateFragment fragment = new SelectDateFragment();
        fragment.setListener(this);
        fragment.setDisablePreviousDate(true);
        fragment.setDefaultDate(dateCalendar);
        fragment.show(getSupportFragmentManager(), "Journey_Date_DatePicker");
    }
    /**
     * Only a ScheduleModel reply reaches setThisPage. Any other object type just hides the
     * progress.
     */
    private void getSchedule(String techId){
        GlobalFunctions.showProgress(activity,getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager= new ServicesMethodsManager();
        servicesMethodsManager.getTechSchedule(context, techId,new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                Log.d(TAG,"Response : "+object.toString());
                globalFunctions.hideProgress();
                if(object instanceof ScheduleModel){
                    ScheduleModel scheduleModel=(ScheduleModel)object;
                    setThisPage(scheduleModel);
                }

            }

            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context,mainView,message);
                Log.d(TAG,"Failure : "+message);
            }

            @Override
            public void OnError(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context,mainView,message);
                Log.d(TAG,"Error : "+message);
            }
        },"GetSchedule");
    }
    /**
     * Only stores the model for later use by TechListActivity. No view is changed here.
     */
    private void getTechList(){
        GlobalFunctions.showProgress(activity,getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager= new ServicesMethodsManager();
        servicesMethodsManager.getTechnicianList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                Log.d(TAG,"Response : "+object.toString());
                globalFunctions.hideProgress();
                if(object instanceof AssignTechListModel){
                    assignTechListModel=(AssignTechListModel) object;
                }

            }

            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context,mainView,message);
                Log.d(TAG,"Failure : "+message);
            }

            @Override
            public void OnError(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(context,mainView,message);
                Log.d(TAG,"Error : "+message);
            }
        },"GetSchedule");
    }
    /**
     * The start date view is overwritten only when the server sends a non-null value. Otherwise it
     * keeps whatever it showed before.
     */
    private void setThisPage(ScheduleModel scheduleModel){
        if(scheduleModel!=null){
            if(GlobalFunctions.isNotNullValue(scheduleModel.getStartDate())){
                start_date_tv.setText(GlobalFunctions.getSelectedFormatDateNew(scheduleModel.getStartDate()));

            }
           setUpList(scheduleModel);
        }
    }
    /**
     * A missing shifts model and an empty shift list both end in setUpFirstList. The user
     * therefore always sees at least one row.
     */
    private void setUpList(ScheduleModel scheduleModel){
        if(scheduleModel!=null){
            if(scheduleModel.getShiftsListModel()!=null) {
              shiftList.clear();
              shiftList.addAll(scheduleModel.getShiftsListModel().getShiftList());
                if (adapter != null) {
                    synchronized(adapter){
                        adapter.notifyDataSetChanged();
                    }
                }
                if(shiftList.size()<=0){
                    setUpFirstList();
                }else{
                    initRecyclerView();
                }

            }else{
                setUpFirstList();
            }
        }
    }
    // Seeds the list with one empty shift so the user has a row to fill in
    private void setUpFirstList(){
        shiftList.clear();
        ShiftModel shiftModel=new ShiftModel();
        // The id "0" is what OnClickInvoke checks to remove a row locally instead of asking the
        // server to cancel it.
        shiftModel.setId("0");
        shiftList.add(shiftModel);
        initRecyclerView();
    }
    /**
     * The checks run in order and stop at the first failure. With an empty start date, only the
     * start-date message appears and the shifts are not checked. Both shift checks show the same
     * message.
     */
    private void validateInput(){
        // This text can come from setThisPage, setDate or setTime. getSelectedFormatDate converts
        // the displayed form back for the request.
        String startDate=start_date_tv.getText().toString().trim();
        if(startDate.isEmpty()){
            globalFunctions.displayMessageTop(activity,mainView,activity.getString(R.string.select_start_date));
        }else if(shiftList.size()==0){
            globalFunctions.displayMessageTop(activity,mainView,activity.getString(R.string.add_one_shift));
        }else if (!GlobalFunctions.isValidShiftList(shiftList)){
            globalFunctions.displayMessageTop(activity,mainView,activity.getString(R.string.add_one_shift));
        }else{
            AddScheduleModel addScheduleModel=new AddScheduleModel();
             addScheduleModel.setTechId(selectedTechId);
            addScheduleModel.setStartDate(GlobalFunctions.getSelectedFormatDate(startDate));
            ShiftsListModel shiftsListModel=new ShiftsListModel();
            shiftsListModel.setShiftList(shiftList);
            addScheduleModel.setShiftsListModel(shiftsListModel);
            createSchedule(context,addScheduleModel);
        }

    }
    /**
     * Failures here appear as a Toast, while the other requests use displayMessage anchored to
     * mainView.
     */
    private void createSchedule(final Context context, AddScheduleModel addScheduleModel){
        GlobalFunctions.showProgress(context,getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager= new ServicesMethodsManager();
        servicesMethodsManager.createSchedule(context, addScheduleModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                globalFunctions.hideProgress();
                Log.d(TAG,"Response : "+object.toString());
                validateOutput(object);
            }

            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.hideProgress();
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                Log.d(TAG,"Failure : "+message);
            }

            @Override
            public void OnError(String message) {
                globalFunctions.hideProgress();
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                Log.d(TAG,"Error : "+message);
            }
        },"ContactUs");
    }
    /**
     * Replies that are not a StatusModel are dropped with no message. The server message is shown
     * whether the status is true or false, but only true triggers a reload.
     */
    private void validateOutput(Object object){
       if(object instanceof StatusModel){
           StatusModel statusModel=(StatusModel)object;
           globalFunctions.displayMessage(context,mainView,statusModel.getMessage());
           if(statusModel.isStatus()){
               getSchedule(selectedTechId);
           }
       }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, closeThisActivity also finishes the instance held in
        // the static field.
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Does nothing once onDestroy has cleared the static field.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDateSet(Calendar calendar) {
        // Only year, month and day are copied, so any hour and minute already on dateCalendar are
        // kept.
        dateCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        dateCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        dateCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        // setDate uses isEndDateClicked to choose which view shows the date.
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
    /**
     * The dialog opens on the hour and minute already in dateCalendar. The false argument puts it
     * in 12-hour mode, but onTimeSet still receives a 24-hour value.
     */
    private void selectTime() {
        Calendar calendar = Calendar.getInstance();
        if (dateCalendar != null) {
            calendar.setTimeInMillis(dateCalendar.getTimeInMillis());
        } else {
            calendar = Calendar.getInstance();
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Both the fields and dateCalendar are updated. The calendar then keeps the chosen
                // time for the next date pick, because onDateSet copies only the day fields.
                if (dateCalendar != null) {
                    setHour(selectedHour);
                    setMinute(selectedMinute);
                    dateCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                    dateCalendar.set(Calendar.MINUTE, selectedMinute);
                    setTime(dateCalendar);
                }
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }
    /**
     * The millisecond time is divided by 1000 because the formatter takes seconds. For example,
     * 90,500 ms becomes 90. The time text is added after the last chosen date for the same side.
     */
    private void setTime(Calendar calendar) {
        if(isEndDateClicked){
            selectedEndTime= GlobalFunctions.getTimefromTimestamp(calendar.getTimeInMillis() / 1000,
                    GlobalVariables.TIME_FORMAT, Locale.ENGLISH);
            end_date_etv.setText(selectedEndDate + " " + selectedEndTime);
        }else{
            selectedStartTime = GlobalFunctions.getTimefromTimestamp(calendar.getTimeInMillis() / 1000,
                    GlobalVariables.TIME_FORMAT, Locale.ENGLISH);
            start_date_tv.setText(selectedStartDate + " " + selectedStartTime);
        }
    }
    /**
     * Showing a new date replaces any time text that setTime had added to that view.
     */
    private void setDate(Calendar calendar) {
        if(isEndDateClicked){
            selectedEndDate = GlobalFunctions.getDatefromTimestamp(calendar.getTimeInMillis() / 1000,
                    GlobalVariables.DATE_FORMAT, Locale.ENGLISH);
            end_date_etv.setText(selectedEndDate);
        }else{
            selectedStartDate = GlobalFunctions.getDatefromTimestamp(calendar.getTimeInMillis() / 1000,
                    GlobalVariables.DATE_FORMAT, Locale.ENGLISH);
            start_date_tv.setText(selectedStartDate);
        }

    }

    @Override
    public void OnClickInvoke(int position, ShiftModel shiftModel) {
       if(!shiftModel.getId().equalsIgnoreCase("0")){
           cancelTechSchedule(shiftModel.getId(),selectedTechId);
       }else{
           shiftList.remove(shiftModel);
           // Removing the last row reseeds a placeholder, so the list is never left empty.
           if(shiftList.size()==0){
               setUpFirstList();
           }else{
               initRecyclerView();
           }

       }

    }

    @Override
    public void OnAddInvoke(int position, ShiftModel shiftModel) {
        shiftList.add(shiftModel);
        initRecyclerView();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides any progress shown before the technician screen opened, whatever the result.
        globalFunctions.hideProgress();
        if (resultCode == RESULT_OK && requestCode == 242) {
            // The extras are read only for an OK result with code 242, so a cancelled pick leaves
            // the current technician unchanged.
            assignTechModel = (AssignTechModel) data.getExtras().getSerializable(TechListActivity.BUNDLE_TECH_MODEL);
            if (assignTechModel != null) {
                selectedTechId=assignTechModel.getId();
                city_title_tv.setText(assignTechModel.getName());
                // The form and the send button become visible only once a technician is chosen.
                // This keeps validateInput from running before a technician is chosen.
                main_ll.setVisibility(View.VISIBLE);
                send_card_view.setVisibility(View.VISIBLE);
                getSchedule(selectedTechId);
            }
        }
    }
}
