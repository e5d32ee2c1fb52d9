/*
 * Fetches the wallet once when the page is created and shows its balance and transactions. The
 * adapter is attached to an empty list in onCreate. When getWalletList's response arrives,
 * setThisPage fills the balance text, refills that same list and tells the adapter to redraw.
 * Failures and errors show their message anchored on the back button.
 */
package sa.dallevex.vendor.flows.wallet.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.WalletListAdapter;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.WalletMainModel;
import sa.dallevex.vendor.services.model.WalletModel;

/**
 * The vendor's wallet: its balance and its transactions, credits and debits.
 */
public class WalletActivity extends AppCompatActivity {
    public static final String TAG = "WalletActivity";
    Context context;
    View mainView;
    private ImageView back_iv;
    private TextView balance_tv;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter from onCreate onward, so it is changed in place and never replaced.
     */
    List<WalletModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity);
        context = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        back_iv = findViewById(R.id.back_iv);
        balance_tv = findViewById(R.id.balance_tv);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Attached before any data arrives, so the list stays empty until the response comes, or
        // for good if the call fails.
        recyclerView.setAdapter(new WalletListAdapter(this, list));
        mainView = back_iv;
        back_iv.setOnClickListener(view -> onBackPressed());
        // Called only here and not in onResume, so returning to the page does not refresh it.
        getWalletList();
    }

    private void getWalletList() {
        GlobalFunctions.showProgress(this, getString(R.string.loading));
        new ServicesMethodsManager().getWalletList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + object.toString());
                // Any other response type leaves the page blank; in every callback the progress is
                // hidden first.
                if (object instanceof WalletMainModel)
                    setThisPage((WalletMainModel) object);
            }

            @Override
            public void OnFailureFromServer(String message) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, mainView, message);
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String message) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, mainView, message);
                Log.d(TAG, "Error : " + message);
            }
        }, "GetWalletList");
    }

    private void setThisPage(WalletMainModel walletMainModel) {
        // The amount comes first and the sar string after it; for example, a balance of 150 reads
        // "150 " followed by that string.
        balance_tv.setText(walletMainModel.getCurrentWalletBalance() + " " + getString(R.string.sar));
        // Cleared first so the list holds only this response's transactions; a missing transaction
        // list leaves it empty.
        list.clear();
        if (walletMainModel.getWalletList() != null)
            list.addAll(walletMainModel.getWalletList().getWalletList());
        // The adapter was given this same list object in onCreate, so it must be told the contents
        // changed before the rows redraw.
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
