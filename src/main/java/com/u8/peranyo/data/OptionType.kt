/*
 * Describes an option category by an id string and a name, with predefined constants for each
 * category. Comparison and hashing are driven by id alone, so the name never affects equality or
 * map lookups.
 */
package com.u8.peranyo.data

class OptionType(var id: String? = null, var name: String? = null) {


    /**
     * Some constants share a name but differ in id, such as OTHER_RELATIONSHIP ("7") and
     * OTHER_RELATIONSHIP_TWO ("22"), both named RELATIONSHIP, so they stay unequal.
     */
    companion object {
        val DISTRICT = OptionType("1", "DISTRICT")
        /**
         * CITY and COMMUNITY carry negative ids and an empty name, unlike the other constants.
         */
        val CITY = OptionType("-1", "")
        val COMMUNITY = OptionType("-2", "")
        val PROFESSION = OptionType("2", "PROFESSION")
        val MONTHLY_INCOME = OptionType("3", "MONTHLY_INCOME")
        val INCOME_FREQUENCY = OptionType("4", "INCOME_FREQUENCY")
        val INDUSTRY = OptionType("5", "INDUSTRY")
        val RELATIONSHIP = OptionType("6", "RELATIONSHIP")
        val OTHER_RELATIONSHIP = OptionType("7", "RELATIONSHIP")
        val OTHER_RELATIONSHIP_TWO = OptionType("22", "RELATIONSHIP")
        val BANK = OptionType("8", "BANK")
        val HOW_LONG_STAYING = OptionType("9", "HOW_LONG_STAYING")
        val PRIMAARYID = OptionType("10", "PRIMAARYID")
        val MARITAL_STATUS = OptionType("11", "MARITAL_STATUS")
        val BANK_ACCOUNT_NUM = OptionType("100", "BANK_ACCOUNT_NUM")
        val COMPANY = OptionType("12", "COMPANY")
        val EDUCATION = OptionType("13", "EDUCATION")
        val CAN_CONTACT_TIME = OptionType("14", "CAN_CONTACT_TIME")
        val STATE = OptionType("15", "STATE")
        val BRANCH = OptionType("16", "BRANCH")
        val LOAN_PURPOSE = OptionType("17", "LOAN_PURPOSE")
        val SOCIAL_STATUS = OptionType("18", "SOCIAL_STATUS")
        val INCUMBENCY = OptionType("19", "INCUMBENCY")
        val PAY_ORG = OptionType("20", "PAY_ORG")
        val RELIGION = OptionType("21", "RELIGION")
    }

    /**
     * Compares the two hash codes, both taken from id; any non-OptionType argument gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (other is OptionType) {
            return hashCode() == other.hashCode()
        }
        return false
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, so two options whose id is null count as equal.
        return id?.hashCode() ?: 0
    }
}
