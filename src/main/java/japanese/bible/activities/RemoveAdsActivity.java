/*
 * Builds a two-view screen in code. A text shows whether the product named by
 * R.string.ttgothuUortaeo is paid. A button calls Billing.purchase and shows its boolean result in
 * place of that first answer.
 */
package japanese.bible.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import japanese.bible.BaseActivity;
import japanese.bible.R;

import billing.Billing;

/** Offers the ad removal and shows the billing service's answer. */
public class RemoveAdsActivity extends BaseActivity {
    private TextView answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String product = getString(R.string.ttgothuUortaeo);
        answer = new TextView(this);
        // answer is created just above because showAnswer writes to it; this first text reflects
        // Billing.isPaid at creation.
        showAnswer(Billing.isPaid(product));

        Button buy = new Button(this);
        buy.setText(R.string.remove_ads);
        buy.setOnClickListener(v -> showAnswer(Billing.purchase(product)));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(answer);
        layout.addView(buy);
        setContentView(layout);
    }

    private void showAnswer(boolean paid) {
        answer.setText(paid ? R.string.ads_paid : R.string.ads_unpaid);
    }
}
