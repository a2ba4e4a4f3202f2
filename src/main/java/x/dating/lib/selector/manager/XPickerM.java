/*
 * Holds one instance of each profile attribute picker, created together with the singleton and
 * reached through getters, so a stored key can be turned into a label anywhere. Pickers built on
 * BitPicker use power-of-two keys and therefore support the multi mode of XPicker; the others use
 * 1-based positional keys. Labels come from string array resources, except for height, whose
 * labels are generated in code.
 */
package x.dating.lib.selector.manager;

import java.util.Map;

import x.dating.lib.R;
import x.dating.lib.selector.XPicker;
import x.dating.lib.utils.XVUtils;

/**
 * One cached picker per profile attribute. Option labels come from the picker string arrays;
 * gender, match gender, religion, body type and church service keys are powers of two, the other
 * keys are 1-based positions.
 */
public class XPickerM {

    /**
     * Created on the first getInstance call using double-checked locking; volatile makes the
     * finished object visible to other threads.
     */
    private static volatile XPickerM mInstance;

    /**
     * These fields are built inside the singleton's constructor, and MustacheMatchGender reads its
     * string array right away, so resources must be reachable when getInstance is first called.
     */
    private final MustacheGender mGender = new MustacheGender();
    private final MustacheMatchGender mMatchGender = new MustacheMatchGender();
    private final MustacheHeight mHeight = new MustacheHeight();
    private final MustacheBodyType mBodyType = new MustacheBodyType();
    private final MustacheReligion mReligion = new MustacheReligion();
    private final MustacheRelationshipStatus mRelationshipStatus = new MustacheRelationshipStatus();
    private final MustacheEthnicity mEthnicity = new MustacheEthnicity();
    private final MustacheIncome mIncome = new MustacheIncome();
    private final MustacheEducation mEducation = new MustacheEducation();
    private final MustacheSmoking mSmoking = new MustacheSmoking();
    private final MustacheDrinking mDrinking = new MustacheDrinking();

    public static XPickerM getInstance() {
        if (mInstance == null) {
            synchronized (XPickerM.class) {
                if (mInstance == null) {
                    mInstance = new XPickerM();
                }
            }
        }
        return mInstance;
    }

    public MustacheGender getGender() {
        return mGender;
    }

    public MustacheMatchGender getMatchGender() {
        return mMatchGender;
    }

    public MustacheHeight getHeight() {
        return mHeight;
    }

    public MustacheBodyType getBodyType() {
        return mBodyType;
    }

    public MustacheReligion getReligion() {
        return mReligion;
    }

    public MustacheRelationshipStatus getRelationshipStatus() {
        return mRelationshipStatus;
    }

    public MustacheEthnicity getEthnicity() {
        return mEthnicity;
    }

    public MustacheIncome getIncome() {
        return mIncome;
    }

    public MustacheEducation getEducation() {
        return mEducation;
    }

    public MustacheSmoking getSmoking() {
        return mSmoking;
    }

    public MustacheDrinking getDrinking() {
        return mDrinking;
    }

    /**
     * Index i gets key 1 << i, which gives 1, 2, 4, 8 and so on. Keys stay distinct only for the
     * first 32 labels, because int shifts wrap at 32.
     */
    public abstract static class BitPicker extends XPicker {
        @Override
        protected int makeKey(int index) {
            return 1 << index;
        }
    }

    public static class MustacheGender extends BitPicker {
        /**
         * The keys 1, 2 and 4 are the ones BitPicker assigns to the first three labels of the
         * gender array.
         */
        public String keysOfMale = "1";
        public String keysOfFemale = "2";
        public String keysOfCouple = "4";

        @Override
        protected String[] getLabels() {
            return XVUtils.getStringArray(R.array.picker_gender);
        }

        /**
         * These checks are exact matches only, so a combined key such as "3" counts as neither
         * male nor female.
         */
        public boolean isMale(String key) {
            return keysOfMale.equals(key);
        }

        public boolean isFemale(String key) {
            return keysOfFemale.equals(key);
        }

        public boolean isCouple(String key) {
            return keysOfCouple.equals(key);
        }
    }

    public static class MustacheMatchGender extends BitPicker {
        public String totalKey;

        /**
         * totalKey is the sum of all keys, which is the mask that selects every option; three
         * labels give 1 + 2 + 4 = 7. The constructor calls getLabels immediately.
         */
        MustacheMatchGender() {
            int total = 0;
            for (Map.Entry<String, String> entry : getCacheDataList()) {
                total += Integer.parseInt(entry.getKey());
            }
            totalKey = String.valueOf(total);
        }

        @Override
        protected String[] getLabels() {
            return XVUtils.getStringArray(R.array.picker_match_gender);
        }
    }

    /**
     * Generates 48 labels for heights of 48 to 95 inches, written as feet and inches. Index 0 is
     * 4'0", index 11 is 4'11" and index 12 is 5'0", and the keys run from 1 to 48.
     */
    public static class MustacheHeight extends XPicker {
        @Override
        protected String[] getLabels() {
            String[] labels = new String[48];
            for (int i = 0; i < labels.length; i++) {
                int inches = 48 + i;
                labels[i] = inches / 12 + "'" + inches % 12 + "\"";
            }
            return labels;
        }
    }

    public static class MustacheBodyType extends BitPicker {
        @Override
        protected String[] getLabels() {
            return XVUtils.getStringArray(R.array.picker_body_type);
        }
    }

    public static class MustacheReligion extends BitPicker {
        @Override
        protected String[] getLabels() {
            return XVUtils.getStringArray(R.array.picker_religion);
        }
    }

    /**
     * Uses bit keys like religion and body type, but unlike them it has no cached instance or
     * getter in XPickerM.
     */
    public static class MustacheChurchServiceCycle extends BitPicker {
        @Override
        protected String[] getLabels() {
            return XVUtils.getStringArray(R.array.picker_church_service_cycle);
        }
    }

    /**
     * This picker and the ones below keep the default positional keys, so key "3" is the third
     * label, and combining keys in multi mode does not give distinct sets.
     */
    public static class MustacheRelationshipStatus extends XPicker {
        @Override
        protected String[] getLabels() {
            return XVUtils.getStringArray(R.array.picker_relationship_status);
        }
    }

    public static class MustacheEthnicity extends XPicker {
        @Override
        protected String[] getLabels() {
            return XVUtils.getStringArray(R.array.picker_ethnicity);
        }
    }

    public static class MustacheIncome extends XPicker {
        @Override
        protected String[] getLabels() {
            return XVUtils.getStringArray(R.array.picker_income);
        }
    }

    public static class MustacheEducation extends XPicker {
        @Override
        protected String[] getLabels() {
            return XVUtils.getStringArray(R.array.picker_education);
        }
    }

    public static class MustacheSmoking extends XPicker {
        @Override
        protected String[] getLabels() {
            return XVUtils.getStringArray(R.array.picker_smoking);
        }
    }

    public static class MustacheDrinking extends XPicker {
        @Override
        protected String[] getLabels() {
            return XVUtils.getStringArray(R.array.picker_drinking);
        }
    }
}
