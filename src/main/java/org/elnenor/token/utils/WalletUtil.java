/*
 * Chooses which token denominations, from a map of denomination to available count, should cover a
 * payment amount. selectTokens works greedily on a copy of the map, using findClosestDenomination
 * to take the available denomination nearest the remaining amount, above or below it, until the
 * remainder is zero or less, then trims surplus small tokens. hasSufficientBalance gates the
 * search, and an empty result signals a non-positive amount or a failed pick.
 */
package org.elnenor.token.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class WalletUtil {

    /**
     * Select tokens map.
     *
     * @param inputTxn the input txn
     * @param amount   the amount
     * @return the map
     */
    public static HashMap<Double, Integer> selectTokens(HashMap<Double, Integer> inputTxn, double amount) {
        HashMap<Double, Integer> collectedTokens = new HashMap<>();
        double convertedAmount = amount;
        String amountStr = String.valueOf(convertedAmount);
        AppLogger.getInstance().log("Amount = ", amountStr);
        if (amount <= 0) {
            AppLogger.getInstance().log("Wallet Util", "Wrong Amount");
            return collectedTokens;
        }
        if (Boolean.FALSE.equals(hasSufficientBalance(inputTxn, amount))) {
            AppLogger.getInstance().log("Wallet Util", "Not enough balance in token");
            return collectedTokens;
        }
        // Working on a copy keeps the caller's counts unchanged.
        HashMap<Double, Integer> tokenAmountMap = new HashMap<>();
        tokenAmountMap.putAll(inputTxn);
        double amountCollected = 0.0;
        double tokenAmount;
        while (convertedAmount > 0) {
            // Once the copy is empty this returns 0.0, which is not a key, so the else branch
            // clears the result and returns it empty.
            tokenAmount = findClosestDenomination(tokenAmountMap, convertedAmount);
            if (tokenAmountMap.containsKey(tokenAmount)) {
                if (collectedTokens.containsKey(tokenAmount)) {
                    collectedTokens.put(tokenAmount, collectedTokens.get(tokenAmount) + 1);
                } else {
                    collectedTokens.put(tokenAmount, 1);
                }
                if (tokenAmountMap.get(tokenAmount) <= 1) {
                    tokenAmountMap.remove(tokenAmount);
                } else {
                    tokenAmountMap.put(tokenAmount, tokenAmountMap.get(tokenAmount) - 1);
                }
            } else {
                AppLogger.getInstance().log("Wallet Util", "Not enough balance in token");
                collectedTokens.clear();
                return collectedTokens;
            }
            // The remainder goes negative when the chosen token exceeds what is left, which ends
            // the loop with an overshoot.
            convertedAmount -= tokenAmount;
            amountCollected += tokenAmount;
        }
        // Drop the smallest tokens as long as the rest still covers the amount
        TreeMap<Double, Integer> finalTransactionMap = new TreeMap<>();
        finalTransactionMap.putAll(collectedTokens);
        // TreeMap iterates from the smallest key up. Example: input {4:1, 9:1}, amount 6 picks 4
        // (gap 2 vs 3), then 9, collecting 13; the trim drops the 4 since 13-4=9 is still at least
        // 6, then stops at 9 because 9-9=0 falls short, leaving {9:1}.
        Iterator<Map.Entry<Double, Integer>> iterator = finalTransactionMap.entrySet().iterator();
        boolean initialState = false;
        int counter;
        while (iterator.hasNext()) {
            Map.Entry<Double, Integer> val = iterator.next();
            counter = val.getValue();
            for (int i = 0; i < counter; i++) {
                // The trim ends at the first token whose removal would fall below the amount;
                // larger denominations after it are not tried.
                if (!((amountCollected - val.getKey()) >= amount)) {
                    initialState = true;
                    break;
                }
                val.setValue(val.getValue() - 1);
                amountCollected = amountCollected - val.getKey();
            }
            if (val.getValue() <= 0) {
                iterator.remove();
            }
            // initialState is set only by that break, so the outer loop stops after any emptied
            // entry has been removed.
            if (initialState) {
                break;
            }
        }
        collectedTokens.clear();
        collectedTokens.putAll(finalTransactionMap);
        return collectedTokens;
    }

    /**
     * Has sufficient balance boolean.
     *
     * @param inputTxn        the input txn
     * @param requestedAmount the requested amount
     * @return the boolean
     */
    private static boolean hasSufficientBalance(HashMap<Double, Integer> inputTxn, double requestedAmount) {
        double availableAmount = 0;
        for (Map.Entry<Double, Integer> txnAmt : inputTxn.entrySet()) {
            availableAmount += (txnAmt.getKey() * txnAmt.getValue());
        }
        return availableAmount >= requestedAmount;
    }

    /**
     * Find closest denomination double.
     *
     * @param inputTxn        the input txn
     * @param requestedAmount the requested amount
     * @return the double
     */
    private static double findClosestDenomination(HashMap<Double, Integer> inputTxn, double requestedAmount) {
        double closestDenomination = 0.0;
        double difference = 0.0;
        for (Map.Entry<Double, Integer> txnAmt : inputTxn.entrySet()) {
            // Entries with a count of zero or less are never chosen.
            if (txnAmt.getValue() > 0) {
                // 0.0 doubles as the none-yet marker, so a denomination of 0.0 would never be kept
                // as the choice.
                if (closestDenomination == 0) {
                    difference = Math.abs(requestedAmount - txnAmt.getKey());
                    closestDenomination = txnAmt.getKey();
                } else if ((Math.abs(requestedAmount - txnAmt.getKey()) < difference)) {
                    difference = Math.abs(requestedAmount - txnAmt.getKey());
                    closestDenomination = txnAmt.getKey();
                }
            }
        }
        return closestDenomination;
    }
}
