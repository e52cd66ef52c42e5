/*
 * Holds the state of a vendor list filter: the vendors, the cuisines and food characteristics they
 * offer, and the chosen tags, characteristics, vendor ids and sort type. initFilters derives the
 * available options from a vendor list and clears the old selection through reset. It then applies
 * the incoming selections through the same setters the UI uses. Each setter that changes a
 * selection posts an event on the greenrobot EventBus, and several also report to TimerUtils, so
 * listeners follow changes without polling. One shared instance is reached through getInstance,
 * and the state can be written to and restored from a Parcel.
 */
package com.global.foodpanda.android.utils;

import de.greenrobot.event.EventBus;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.FoodpandaApplication;
import com.jumiafood.android.R;
import com.global.foodpanda.android.data.models.Area;
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.global.foodpanda.android.data.models.vendors.Cuisine;
import com.global.foodpanda.android.data.models.vendors.FoodCharacteristic;
import com.global.foodpanda.android.data.models.vendors.Vendor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiConfigurationViewModel;
import unnamed.CharacteristicSelectionEvent;
import unnamed.FiltersLoadedEvent;
import unnamed.FiltersResetEvent;
import unnamed.PushNotifier;
import unnamed.SelectedIdsChangedEvent;
import unnamed.SortTypeChangedEvent;
import unnamed.TagSelectionEvent;
import unnamed.TimerUtils;
import unnamed.TranslationManager;

/**
 * Implements Parcelable so the filter state can travel in a Bundle or Intent; only the fields
 * written in writeToParcel survive that trip.
 */
public class VendorFilterHandler implements Parcelable {

    /**
     * Parcelable factory that rebuilds an instance through the Parcel constructor; newArray only
     * allocates an empty array.
     */
    public static final Parcelable.Creator<VendorFilterHandler> CREATOR = new Parcelable.Creator<VendorFilterHandler>() {
        @Override
        @NonNull
        public VendorFilterHandler createFromParcel(@NonNull Parcel in) {
            return new VendorFilterHandler(in);
        }

        @Override
        @NonNull
        public VendorFilterHandler[] newArray(int size) {
            return new VendorFilterHandler[size];
        }
    };
    /**
     * Shared instance behind getInstance. It is public and can be replaced through setInstance,
     * for example with a copy restored from a Parcel.
     */
    public static VendorFilterHandler instance;
    /**
     * Sort code from 0 to 4 as set by applySortCode. getSortName reads 1 as rating, 2 as minimum
     * order, 3 as delivery fee and 4 as time; anything else reads as relevance.
     */
    public int sortType = 0;
    /**
     * Sort type in force before the last real change made through setSortType; hasActiveFilters
     * compares against it. It is not written to the parcel, so a restored instance starts it at 0.
     */
    public int previousSortType = 0;
    /**
     * Sorted, de-duplicated cuisine names from the last initFilters call; null until then.
     */
    public ArrayList<String> availableCuisines;
    /**
     * Vendor characteristics that the configuration allows, followed by flag entries; null until
     * buildCharacteristics publishes a list.
     */
    public ArrayList<FoodCharacteristic> availableCharacteristics;
    public ArrayList<String> selectedTags = new ArrayList<>();
    public ArrayList<FoodCharacteristic> selectedCharacteristics = new ArrayList<>();
    /**
     * Set only through setVendors. Every lookup below treats null as an empty list, and the list
     * is not parceled.
     */
    @Nullable
    public ArrayList<Vendor> vendors = null;
    /**
     * No method here assigns it except the Parcel constructor; reset clears it.
     */
    @Nullable
    public String selectedKey;
    public int resultCount;
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    public int selectedIndex = -1;
    public Area area = null;

    public VendorFilterHandler() {

    }

    public static boolean hasNoInstance() {
        return instance == null;
    }

    public static void setInstance(VendorFilterHandler vendorFilterHandler) {
        instance = vendorFilterHandler;
    }

    /**
     * Creates the shared instance on first use, then returns the same object until setInstance
     * replaces it.
     */
    public static VendorFilterHandler getInstance() {
        if (instance == null) {
            instance = new VendorFilterHandler();
        }
        return instance;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misaligns every later value. Fields that are not written (previousSortType,
     * vendors, selectedIndex, area) keep their defaults.
     */
    public VendorFilterHandler(@NonNull Parcel in) {
        sortType = in.readInt();
        availableCuisines = in.readArrayList(String.class.getClassLoader());
        availableCharacteristics = in.readArrayList(FoodCharacteristic.class.getClassLoader());
        selectedTags = in.readArrayList(String.class.getClassLoader());
        selectedCharacteristics = in.readArrayList(FoodCharacteristic.class.getClassLoader());
        selectedKey = in.readString();
        selectedIds = in.readArrayList(Integer.class.getClassLoader());
        resultCount = in.readInt();
    }

    /**
     * Maps each vendor id to its name. With duplicate ids the later vendor wins, and a null vendor
     * list gives an empty map.
     */
    public HashMap<Integer, String> getVendorNameMap() {
        HashMap<Integer, String> vendorNameMap = new HashMap<>();
        if (vendors != null) {
            for (Vendor vendor : vendors) {
                vendorNameMap.put(vendor.getId(), vendor.getName());
            }
        }
        return vendorNameMap;
    }

    /**
     * True when any selection list is non-empty or the sort differs from the previous one. For
     * example, after setSortType(2) from 0, previousSortType is 0 and sortType is 2, so the result
     * is true with nothing else selected.
     */
    public boolean hasActiveFilters() {
        return !selectedCharacteristics.isEmpty() || !selectedTags.isEmpty() || !selectedIds.isEmpty() || getSortType() != previousSortType;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    /**
     * Toggles rather than sets, so an id that is already selected gets removed. For example, a
     * selection of [5] with the list ["5", "7"] ends as [7]. Integer.valueOf throws
     * NumberFormatException for a non-numeric string.
     */
    public final void applySelectedIds(@Nullable ArrayList<String> selectedIdsList) {
        if (selectedIdsList != null) {
            for (String id : selectedIdsList) {
                toggleSelectedId(Integer.valueOf(id));
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * added becomes true for a real insertion or a real removal, so TagSelectionEvent fires only
     * on change and carries the requested state. TimerUtils.onTagsUpdated runs only on insertion,
     * while onFiltersUpdated runs on every call, even when nothing changed.
     */
    public void setTagSelected(String tagName, boolean isSelected) {
        boolean added = false;
        if (isSelected) {
            if (!selectedTags.contains(tagName)) {
                added = selectedTags.add(tagName);
                TimerUtils.onTagsUpdated(selectedTags);
            }
        } else {
            added = selectedTags.remove(tagName);
        }

        if (added) {
            EventBus.getDefault().post(new TagSelectionEvent(tagName, isSelected));
        }

        TimerUtils.onFiltersUpdated(getSelectedCharacteristicsText(), getSelectedTagsText());
    }

    /**
     * id is an Integer object, so remove(id) resolves to remove(Object) and deletes by value, not
     * by index. For example, toggling 3 in [10, 3] leaves [10]. A null id does nothing; otherwise
     * SelectedIdsChangedEvent is posted after both an add and a remove.
     */
    public void toggleSelectedId(@Nullable Integer id) {
        if (id != null) {
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
            } else {
                selectedIds.add(id);
                TimerUtils.onIdAdded(id, selectedIds);
            }
            EventBus.getDefault().post(new SelectedIdsChangedEvent());
        }
    }

    /**
     * A value equal to the current sort is ignored, so previousSortType moves only on a real
     * change; the event carries the new value.
     */
    public void setSortType(int sortType) {
        if (sortType != getSortType()) {
            previousSortType = this.sortType;
            this.sortType = sortType;
            EventBus.getDefault().post(new SortTypeChangedEvent(sortType));
        }
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    /**
     * Searches the selected list first, so a selected entry can be removed even when it is no
     * longer available, and then the available list. Selecting an unknown id changes nothing, and
     * deselecting an id found in neither list removes nothing. The event fires only when the list
     * changed, but TimerUtils.onFiltersUpdated runs every time.
     */
    public void toggleCharacteristic(Integer id, boolean isSelected) {
        if (selectedCharacteristics == null) {
            selectedCharacteristics = new ArrayList<>();
        }
        FoodCharacteristic foodCharacteristic = findCharacteristicById(id, selectedCharacteristics);

        if (foodCharacteristic == null) {
            foodCharacteristic = findCharacteristicById(id, availableCharacteristics);
        }

        boolean modified = false;
        if (isSelected) {
            if (foodCharacteristic != null && !selectedCharacteristics.contains(foodCharacteristic)) {
                modified = selectedCharacteristics.add(foodCharacteristic);
            }
        } else {
            modified = selectedCharacteristics.remove(foodCharacteristic);
        }

        if (modified) {
            EventBus.getDefault().post(new CharacteristicSelectionEvent(id, isSelected));
        }

        TimerUtils.onFiltersUpdated(getSelectedCharacteristicsText(), getSelectedTagsText());
    }

    /**
     * Matches the code ignoring case: "rt" gives 1, "ov" 2, "df" 3 and "dt" 4, and any other code
     * sets 0. A null code leaves the sort unchanged. For example, "DF" calls setSortType(3).
     */
    public final void applySortCode(@Nullable String sortcode) {
        if (sortcode != null) {
            if ("rt".equalsIgnoreCase(sortcode)) {
                setSortType(1);
            } else if ("ov".equalsIgnoreCase(sortcode)) {
                setSortType(2);
            } else if ("df".equalsIgnoreCase(sortcode)) {
                setSortType(3);
            } else if ("dt".equalsIgnoreCase(sortcode)) {
                setSortType(4);
            } else {
                setSortType(0);
            }
        }
    }

    /**
     * Only the presence of the key matters downstream, because buildCharacteristics checks
     * containsKey; the stored value is always true.
     */
    public final void putIfAbsentFlag(String key, @NonNull HashMap<String, Boolean> map) {
        if (map.get(key) == null) {
            map.put(key, true);
        }
    }

    /**
     * Stores the given list reference. initFilters works on its own vendor argument and does not
     * call this, so the two are set independently.
     */
    public void setVendors(ArrayList<Vendor> _vendors) {
        this.vendors = _vendors;
    }

    /**
     * Collects the cuisines and characteristics offered by the given vendors, resets the
     * current selection and then applies the requested tags, flags, names, sort code and ids.
     */
    public void initFilters(@Nullable List<Vendor> _vendors, List<String> cuisines, List<String> characteristics,
                  List<String> characteristicsNames, String sortCode, ArrayList<String> selectedVendorByIds) {
        ArrayList<String> usedCuisines = new ArrayList<>();
        ArrayList<FoodCharacteristic> usedCharacteristics = new ArrayList<>();

        HashMap<String, Boolean> usedBooleanCharacteristics = new HashMap<>();
        ArrayList<String> promotedUrlCode = new ArrayList<>();

        if (_vendors != null) {
            for (Vendor vendor : _vendors) {
                ArrayList<Cuisine> cuisinesList = vendor.getCuisines();

                if (cuisinesList != null) {
                    for (Cuisine cuisine : cuisinesList) {
                        // Deduplicates by name with a linear contains, keeping first-seen order
                        // until the sort below.
                        if (!usedCuisines.contains(cuisine.getName())) {
                            usedCuisines.add(cuisine.getName());
                        }
                    }
                }

                ArrayList<FoodCharacteristic> currentCharacteristics = vendor.foodCharacteristics;
                if (currentCharacteristics != null) {
                    for (FoodCharacteristic foodCharacteristic : currentCharacteristics) {
                        if (!usedCharacteristics.contains(foodCharacteristic)) {
                            usedCharacteristics.add(foodCharacteristic);
                        }
                    }
                }

                // The flags record which boolean filters at least one vendor can satisfy. For
                // example, one vendor with delivery and minDeliveryFee 0 sets "delivery",
                // "free_delivery" and "is_open", since "is_open" is also derived from delivery
                // availability here.
                if (vendor.isDeliveryAvailable()) {
                    putIfAbsentFlag("delivery", usedBooleanCharacteristics);
                }

                if (vendor.isPickupAvailable()) {
                    putIfAbsentFlag("pickup", usedBooleanCharacteristics);
                }

                if (vendor.isDeliveryAvailable() && vendor.minDeliveryFee == 0) {
                    putIfAbsentFlag("free_delivery", usedBooleanCharacteristics);
                }

                if (vendor.hasDiscount()) {
                    putIfAbsentFlag("has_discount", usedBooleanCharacteristics);
                }

                if (vendor.isDeliveryAvailable()) {
                    putIfAbsentFlag("is_open", usedBooleanCharacteristics);
                }
                if (vendor.hasOnlinePayment()) {
                    putIfAbsentFlag("onlinepayment", usedBooleanCharacteristics);
                }

                if (vendor.acceptsVoucher()) {
                    putIfAbsentFlag("accept_voucher", usedBooleanCharacteristics);
                }

                if (vendor.hasExpressDelivery()) {
                    putIfAbsentFlag("express_delivery", usedBooleanCharacteristics);
                }
                if (vendor.isPromoted) {
                    promotedUrlCode.add(vendor.code);
                }

                if (vendor.isNew) {
                }
            }
        }
        // Order matters here. reset clears the old selection first, so incoming values are not
        // merged with it. availableCuisines must be set before selectTags, and
        // buildCharacteristics must run before the characteristic selectors, because those methods
        // search these lists. FiltersLoadedEvent is posted after the sort and the ids are applied
        // but before any tags or characteristics are selected.
        reset();
        // Uses natural String order, which is case-sensitive, so "Zebra" sorts before "apple".
        Collections.sort(usedCuisines);
        availableCuisines = usedCuisines;

        applySortCode(sortCode);
        applySelectedIds(selectedVendorByIds);

        buildCharacteristics(usedCharacteristics, usedBooleanCharacteristics);
        EventBus.getDefault().post(new FiltersLoadedEvent());
        selectTags(cuisines);
        selectCharacteristicsByFlag(characteristics);
        selectCharacteristicsByName(characteristicsNames);
    }

    /**
     * Keeps vendor characteristics that also appear in the configured list, in vendor order. It
     * then appends one flag entry, in the fixed order below, for each key found both in the
     * configuration's filter keys and among the vendor flags. Flag entries are built from string
     * resource ids, and selectCharacteristicsByFlag later looks them up by those same ids.
     */
    public final void buildCharacteristics(@NonNull ArrayList<FoodCharacteristic> usedCharacteristics, @NonNull HashMap<String, Boolean> characteristicsMap) {
        ArrayList<FoodCharacteristic> characteristicsList = new ArrayList<>();


        ApiConfiguration apiConfiguration = ApiConfigurationViewModel.INSTANCE.getApiConfiguration();
        ArrayList<FoodCharacteristic> configuredCharacteristics = apiConfiguration.getFoodCharacteristics();
        if (configuredCharacteristics != null) {
            for (FoodCharacteristic usedFoodCharacteristic : usedCharacteristics) {
                if (configuredCharacteristics.contains(usedFoodCharacteristic)) {
                    characteristicsList.add(usedFoodCharacteristic);
                }
            }
        }

        ArrayList<String> apiFlags = apiConfiguration.getFilterKeys();
        if (apiFlags != null) {
            if (apiFlags.contains("delivery") && characteristicsMap.containsKey("delivery")) {
                characteristicsList.add(new FoodCharacteristic(R.string.NEXTGEN_DELIVERY));
            }

            if (apiFlags.contains("pickup") && characteristicsMap.containsKey("pickup")) {
                characteristicsList.add(new FoodCharacteristic(R.string.NEXTGEN_PICK_UP));
            }

            if (apiFlags.contains("free_delivery") && characteristicsMap.containsKey("free_delivery")) {
                characteristicsList.add(new FoodCharacteristic(R.string.NEXTGEN_FREE_DELIVERY));
            }

            if (apiFlags.contains("has_discount") && characteristicsMap.containsKey("has_discount")) {
                characteristicsList.add(new FoodCharacteristic(R.string.NEXTGEN_HAS_DISCOUNT));
            }

            if (apiFlags.contains("is_open") && characteristicsMap.containsKey("is_open")) {
                characteristicsList.add(new FoodCharacteristic(R.string.NEXTGEN_IS_OPEN));
            }
            if (apiFlags.contains("onlinepayment") && characteristicsMap.containsKey("onlinepayment")) {
                characteristicsList.add(new FoodCharacteristic(R.string.NEXTGEN_ONLINE_PAYMENT_AVAILABLE));
            }

            if (apiFlags.contains("accept_voucher") && characteristicsMap.containsKey("accept_voucher")) {
                characteristicsList.add(new FoodCharacteristic(R.string.NEXTGEN_ACCEPT_VOUCHERS));
            }

            if (apiFlags.contains("express_delivery") && characteristicsMap.containsKey("express_delivery")) {
                characteristicsList.add(new FoodCharacteristic(R.string.NEXTGEN_EXPRESS_DELIVERY));
            }
            // A list is published only when filter keys exist. If getFilterKeys returns null,
            // availableCharacteristics keeps its previous value and the matched configured
            // characteristics are not stored.
            availableCharacteristics = characteristicsList;
        }
    }


    /**
     * Each requested cuisine is resolved against availableCuisines through
     * PushNotifier.findMatchingValue. Only a non-null match is selected, so names absent from the
     * current vendors are skipped.
     */
    public final void selectTags(@Nullable List<String> cuisines) {
        if (cuisines != null) {
            for (String cuisine : cuisines) {
                String actualCuisine = PushNotifier.findMatchingValue(availableCuisines, cuisine);
                if (actualCuisine != null) {
                    setTagSelected(actualCuisine, true);
                }
            }
        }
    }

    /**
     * Matches names against availableCharacteristics ignoring case. ArrayList.add always returns
     * true, so the event fires for every name found, even one already selected. modified being
     * true also means foodCharacteristic is non-null when getId is called.
     */
    public final void selectCharacteristicsByName(@Nullable List<String> characteristics) {
        if (characteristics != null) {
            for (String characteristic : characteristics) {
                FoodCharacteristic foodCharacteristic = findAvailableCharacteristic(characteristic);
                boolean modified = false;
                if (foodCharacteristic != null) {
                    modified = selectedCharacteristics.add(foodCharacteristic);
                }
                if (modified) {
                    EventBus.getDefault().post(new CharacteristicSelectionEvent(foodCharacteristic.getId(), true));
                }
                TimerUtils.onFiltersUpdated(getSelectedCharacteristicsText(), getSelectedTagsText());
            }
        }
    }

    /**
     * Turns flag keys into the resource-id entries built in buildCharacteristics;
     * toggleCharacteristic ignores a key that has no available entry. Keys must match exactly,
     * unlike the codes in applySortCode.
     */
    public final void selectCharacteristicsByFlag(@Nullable List<String> characteristics) {
        if (characteristics != null) {
            if (characteristics.contains("delivery")) {
                toggleCharacteristic(R.string.NEXTGEN_DELIVERY, true);
            }

            if (characteristics.contains("pickup")) {
                toggleCharacteristic(R.string.NEXTGEN_PICK_UP, true);
            }

            if (characteristics.contains("free_delivery")) {
                toggleCharacteristic(R.string.NEXTGEN_FREE_DELIVERY, true);
            }

            if (characteristics.contains("has_discount")) {
                toggleCharacteristic(R.string.NEXTGEN_HAS_DISCOUNT, true);
            }

            if (characteristics.contains("is_open")) {
                toggleCharacteristic(R.string.NEXTGEN_IS_OPEN, true);
            }

            if (characteristics.contains("onlinepayment")) {
                toggleCharacteristic(R.string.NEXTGEN_ONLINE_PAYMENT_AVAILABLE, true);
            }

            if (characteristics.contains("accept_voucher")) {
                toggleCharacteristic(R.string.NEXTGEN_ACCEPT_VOUCHERS, true);
            }

            if (characteristics.contains("express_delivery")) {
                toggleCharacteristic(R.string.NEXTGEN_EXPRESS_DELIVERY, true);
            }
        }

    }

    /**
     * Sets sortType directly rather than through setSortType, so no SortTypeChangedEvent is posted
     * and previousSortType keeps its value. availableCuisines, availableCharacteristics, vendors
     * and resultCount are left as they are.
     */
    public void reset() {
        selectedIds.clear();
        selectedTags.clear();
        selectedCharacteristics.clear();
        selectedKey = null;
        sortType = 0;
        EventBus.getDefault().post(new FiltersResetEvent(0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(sortType);
        dest.writeList(availableCuisines);
        dest.writeList(availableCharacteristics);
        dest.writeList(selectedTags);
        dest.writeList(selectedCharacteristics);
        dest.writeString(selectedKey);
        dest.writeList(selectedIds);
        dest.writeInt(resultCount);
    }

    /**
     * Scans the whole list without stopping, so with duplicate ids the last match wins. When
     * nothing matches, it returns a new empty Vendor, not null.
     */
    public Vendor getVendorById(int vendorId) {
        Vendor vendor = new Vendor();
        if (vendors != null) {
            for (Vendor aVendor : vendors) {
                if (aVendor.getId() == vendorId) {
                    vendor = aVendor;
                }
            }
        }
        return vendor;
    }

    /**
     * Joins ids with commas and no spaces: ids 5, 7 and 9 give "5,7,9". An empty or null list
     * gives "".
     */
    public String getVendorIdsText() {
        String vendorIds = "";
        int vendorsSize = vendors != null ? vendors.size() : 0;
        for (int i = 0; i < vendorsSize; i++) {
            Vendor vendor = vendors.get(i);
            if (i == vendorsSize - 1) {
                vendorIds = vendorIds + vendor.getId();
            } else {
                vendorIds = vendorIds + vendor.getId() + ",";
            }
        }
        return vendorIds;
    }

    public ArrayList<String> getAvailableCuisines() {
        return availableCuisines;
    }

    public ArrayList<FoodCharacteristic> getAvailableCharacteristics() {
        return availableCharacteristics;
    }

    public Area getArea() {
        return area;
    }

    public ArrayList<Integer> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Puts ", " only between items, so [3, 8] gives "3, 8" and an empty selection gives "".
     */
    public String getSelectedIdsText() {
        String selectedIdsText = "";
        for (int i = 0; i < selectedIds.size(); i++) {
            selectedIdsText = selectedIdsText + String.valueOf(selectedIds.get(i));
            if (i != selectedIds.size() - 1) {
                selectedIdsText = selectedIdsText + ", ";
            }
        }
        return selectedIdsText;
    }

    /**
     * Same format as getSelectedIdsText, in the order the tags were selected.
     */
    public String getSelectedTagsText() {
        String selectedText = "";
        for (int i = 0; i < selectedTags.size(); i++) {
            selectedText = selectedText + selectedTags.get(i);
            if (i != selectedTags.size() - 1) {
                selectedText = selectedText + ", ";
            }
        }
        return selectedText;
    }

    public ArrayList<String> getSelectedTags() {
        return selectedTags;
    }

    @Nullable
    public String getSelectedKey() {
        return selectedKey;
    }

    @NonNull
    public String getSelectedCharacteristicsText() {
        String selectedText = "";
        // Uses the characteristic's name when present. Otherwise it translates the id as a string
        // resource through the application context, which is how the flag entries get a label.
        for (FoodCharacteristic characteristic : selectedCharacteristics) {
            if (characteristic.getName() != null) {
                selectedText = selectedText + characteristic.getName() + ", ";
            } else {
                selectedText = selectedText + TranslationManager.getInstance().translateResource(FoodpandaApplication.getAppContext(), null, null, characteristic.getId()) + ", ";
            }
        }

        // Drop the trailing ", "
        if (!TextUtils.isEmpty(selectedText)) {
            // For example, "Halal, Vegan, " becomes "Halal, Vegan"; an empty selection skips this
            // and returns "".
            selectedText = selectedText.substring(0, selectedText.length() - 2);
        }

        return selectedText;
    }

    public ArrayList<FoodCharacteristic> getSelectedCharacteristics() {
        return selectedCharacteristics;
    }

    public int getSortType() {
        return sortType;
    }

    @NonNull
    public String getSortName() {
        // Reads the sort from the shared instance, not from this object, so a separate instance
        // reports the singleton's sort. Any value outside 1 to 4 reads as "relevance".
        int sortType = getInstance().getSortType();
        if (sortType == 1) {
            return "rating";
        }
        if (sortType == 4) {
            return "time";
        }
        if (sortType == 3) {
            return "delivery fee";
        }
        if (sortType == 2) {
            return "minimum order";
        }
        return "relevance";
    }

    public int getSortLabelResId() {
        // Uses the same shared-instance lookup; 0 or any other unmatched sort returns -1 instead
        // of a resource id.
        int sortType = getInstance().getSortType();
        if (sortType == 1) {
            return R.string.NEXTGEN_RATING;
        }
        if (sortType == 4) {
            return R.string.NEXTGEN_DELIVERY_TIME;
        }
        if (sortType == 3) {
            return R.string.NEXTGEN_DELIVERY_FEE;
        }
        if (sortType == 2) {
            return R.string.NEXTGEN_MINIMUM_ORDER;
        }
        return -1;
    }

    public int getResultCount() {
        return resultCount;
    }

    @Nullable
    public FoodCharacteristic findAvailableCharacteristic(@Nullable String name) {
        // Returns the first available characteristic whose name matches, ignoring case; a null
        // name or a null list yields null.
        if (availableCharacteristics != null && name != null) {
            for (FoodCharacteristic characteristic : availableCharacteristics) {
                if (name.equalsIgnoreCase(characteristic.getName())) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    @Nullable
    public FoodCharacteristic findCharacteristicById(int id, @Nullable ArrayList<FoodCharacteristic> foodCharacteristics) {
        if (foodCharacteristics != null) {
            for (FoodCharacteristic foodCharacteristic : foodCharacteristics) {
                if (foodCharacteristic.getId() == id) {
                    return foodCharacteristic;
                }
            }
        }

        return null;
    }

    /**
     * Case-insensitive substring match on the vendor name, using the default locale. Empty text
     * matches every vendor, and results keep the vendor order.
     */
    public ArrayList<Vendor> searchVendors(String text) {
        ArrayList<Vendor> newVendorList = new ArrayList<>();
        if (vendors != null) {
            for (Vendor v : vendors) {
                if (v.getName().toLowerCase().contains(text.toLowerCase())) {
                    newVendorList.add(v);
                }

            }
        }
        return newVendorList;
    }
}
