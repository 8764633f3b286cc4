/*
 * Holds one loan-term option: an int term and two flags, all 0 or false until set. It implements
 * Serializable without a serialVersionUID, so Java derives one from the class shape. Changing its
 * members can then stop older serialized copies from being read back.
 */
package com.u8.peranyo.data;

import java.io.Serializable;

public final class LoanTermBean implements Serializable {
    private boolean available;
    private boolean isSelected;
    private int loanTerm;

    public final boolean getAvailable() {
        return this.available;
}
    
        public final int getLoanTerm() {
        return this.loanTerm;
}
    
        public final boolean isSelected() {
        return this.isSelected;
    }
    
        public final void setAvailable(boolean available) {
        this.available = available;
    }
    
        public final void setLoanTerm(int loanTerm) {
        this.loanTerm = loanTerm;
    }
    
        public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    }
