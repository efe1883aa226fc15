package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * What the token screens show while the user picks tokens: the amount picked, the amount selected on the
 * current tab, the wallet balance, and how many notes and coins are picked.
 */
public class TokenViewModel extends ViewModel {

    /**
     * Each LiveData holds null until first set, and observers get no call before that.
     */
    private final MutableLiveData<Double> amount = new MutableLiveData<>();
    private final MutableLiveData<Double> selectedAmount = new MutableLiveData<>();
    private final MutableLiveData<Double> amountData = new MutableLiveData<>();
    private final MutableLiveData<Integer> noteAmount = new MutableLiveData<>();
    private final MutableLiveData<Integer> coinAmount = new MutableLiveData<>();

    public MutableLiveData<Double> getAmount() {
        return amount;
    }

    /**
     * setValue must run on the main thread; postValue is the one for other threads.
     */
    public void setAmount(double value) {
        amount.setValue(value);
    }

    public MutableLiveData<Double> getSelectedAmount() {
        return selectedAmount;
    }

    public void setSelectedAmount(double value) {
        selectedAmount.setValue(value);
    }

    /**
     * The wallet balance as the screens show it.
     */
    public MutableLiveData<Double> getAmountData() {
        return amountData;
    }

    public void updateBalance(double balance) {
        amountData.setValue(balance);
    }

    /**
     * Writes the same LiveData as setAmount.
     */
    public void updateAmount(double value) {
        amount.setValue(value);
    }

    /**
     * There are no setters for note and coin counts; callers write them through the returned
     * MutableLiveData.
     */
    public MutableLiveData<Integer> getNoteAmount() {
        return noteAmount;
    }

    public MutableLiveData<Integer> getCoinAmount() {
        return coinAmount;
    }
}
