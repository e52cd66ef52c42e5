/*
 * Holds one product line of a shopping cart: a product, its chosen variation, a quantity and the
 * selected options, and turns them into prices, an identity key, request payloads and a Parcel.
 * Each selected option is kept twice: in the flat list mSelectedOptions, which drives
 * getIdentifier and so equals and hashCode, and in a nested map keyed by half type, then choice
 * id, then option id, which drives totals, ProductItem, toHashMap, toJson and the min/max
 * validation. addCartOption, removeChoiceOption and removeAllOptions update both structures
 * together. getAllMissingChoices fills halfTypesMap, which isHalfTypePresent and updateHalfTypeMap
 * then read and edit.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.mvvm.data.models.BaseCartChoice;
import com.global.foodpanda.android.mvvm.data.models.Choice;
import com.global.foodpanda.android.mvvm.data.models.Option;
import com.global.foodpanda.android.mvvm.data.models.OptionItem;
import com.global.foodpanda.android.mvvm.data.models.Product;
import com.global.foodpanda.android.mvvm.data.models.ProductItem;
import com.global.foodpanda.android.mvvm.data.models.ProductVariation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;
import unnamed.AppUtils;
import unnamed.HalfTypes;

public class LocalShoppingCartProduct implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in exactly the order
     * writeToParcel writes them.
     */
    public static final Creator<LocalShoppingCartProduct> CREATOR = new Creator<LocalShoppingCartProduct>() {
        @Override
        public LocalShoppingCartProduct createFromParcel(Parcel parcel) {
            return new LocalShoppingCartProduct(parcel);
        }

        @Override
        public LocalShoppingCartProduct[] newArray(int i) {
            return new LocalShoppingCartProduct[i];
        }
    };

    /**
     * Cart choices grouped one per Choice id, each listing the CartOptions that came back from a
     * vendor result. It is nullable because initWithProduct copies null from a source whose list
     * is null.
     */
    @Nullable
    private ArrayList<CartChoice> mChoices = new ArrayList<>();
    /**
     * Holds every CartOption created by addCartOption, in insertion order until getOptionsAsString
     * sorts it in place. A half-half option added for RIGHT and LEFT is two entries here, so its
     * id shows twice in the identifier.
     */
    private ArrayList<CartOption> mSelectedOptions = new ArrayList<>();
    /**
     * Options from a vendor result whose id matched no option of any menu optional of the chosen
     * variation.
     */
    private ArrayList<CartOption> mUnavailableOptions = new ArrayList<>();
    /**
     * Choice id to the half types for which that choice failed validation in the last
     * getAllMissingChoices run. It is neither parcelled nor copied.
     */
    private HashMap<Integer, ArrayList<Integer>> halfTypesMap=new HashMap<>();
    /**
     * Map of map of map of cart choices.
     * <p>
     * key1 (integer) = Menuhalftype id
     * <p>
     * value1 = m1
     * <p>
     * <p>
     * key2 (integer) = choice id (menuoptional)
     * <p>
     * value2 = m2
     * <p>
     * <p>
     * key3 (integer) = cart option id
     * <p>
     * value3 = CartOption
     */
    private Map<Integer, Map<Integer, Map<Integer, CartOption>>> mSelectedChoicesMap = new HashMap<>();
    /**
     * Multiplies the summed price in both total methods. The no-arg constructor sets it to 1; the
     * vendor constructor leaves it at 0 when no variation matches.
     */
    private int mQuantity;
    private Product mProduct;
    private ProductVariation mProductVariation;
    /**
     * The menu, vendor and category names and the menu id travel only through copying and
     * parcelling; they take no part in identity, totals or payloads.
     */
    private String mMenuName;
    private String mVendorName;
    private String mMenuCategoryName;
    private int mMenuId;

    /**
     * Product and variation stay null, so getIdentifier returns an empty string and equals falls
     * back to instance identity.
     */
    public LocalShoppingCartProduct() {
        mQuantity = 1;
    }

    /**
     * The choice list is stored as given, not copied; null becomes a new empty list. The selection
     * map starts empty, so with variation price 5.0 and quantity 2 getTotalCost returns 10.0 until
     * options are added.
     */
    public LocalShoppingCartProduct(Product product, ProductVariation productVariation, @Nullable ArrayList<CartChoice> choices, int quantity) {
        mProduct = product;
        mProductVariation = productVariation;
        if (choices != null) {
            mChoices = choices;
        } else {
            mChoices = new ArrayList<>();
        }
        mQuantity = quantity;
    }


    /**
     * When no variation of vendorProduct has the result's variation id, only the product is set:
     * variation stays null, quantity stays 0 and no options are recorded.
     */
    public LocalShoppingCartProduct(@NonNull Product vendorProduct, @NonNull VendorCartProductResult vendorCartProductResult) {
        setProduct(vendorProduct);
        ProductVariation productVariation = AppUtils.findById(vendorProduct.getProductVariations(), vendorCartProductResult.productVariationId);
        if (productVariation != null) {
            setProductVariation(productVariation);
            setQuantity(vendorCartProductResult.quantity);
            ArrayList<CartChoice> cartChoices = new ArrayList<>();

            ArrayList<CartOption> unavailableOptions = new ArrayList<>();
            // Each returned option goes to the first menu optional that contains an option with
            // the same id; matched options are grouped into one CartChoice per choice id, found or
            // created, and the rest are collected as unavailable.
            for (CartOption cartOption : vendorCartProductResult.getOptionals()) {
                Choice choice = getChoiceForCartOption(cartOption, productVariation.getMenuOptionals());
                if (choice != null) {
                    CartChoice cartChoice = AppUtils.findById(cartChoices, choice.getId());
                    if (cartChoice == null) {
                        cartChoice = new CartChoice(choice);
                        cartChoices.add(cartChoice);
                    }
                    // The vendor CartOption itself is stored in the CartChoice, while
                    // addCartOption receives it as an Option and stores a new CartOption built
                    // from it.
                    cartChoice.getCartOptions().add(cartOption);
                    // Half-half options are registered under both half types RIGHT and LEFT, so they
                    // count once per half in totals, in toJson and in validation. All other
                    // options go under half type FULL.
                    if (vendorProduct.isHalfTypeAvailable() && choice.isHalfHalfAvailable()) {
                        // For example, a half-half option priced 1.5 is stored under both halves,
                        // so getTotalCost adds 3.0 for it before multiplying by quantity.
                        addCartOption(BaseCartChoice.RIGHT, choice.getMType(), choice.getId(), cartOption);
                        addCartOption(BaseCartChoice.LEFT, choice.getMType(), choice.getId(), cartOption);
                    } else {
                        addCartOption(BaseCartChoice.FULL, choice.getMType(), choice.getId(), cartOption);
                    }
                } else {
                    unavailableOptions.add(cartOption);
                }
            }

            // mChoices is still the field initializer's empty list here, so this just fills it
            // with the grouped choices.
            updateChoices(cartChoices);
            setUnavailableChoices(unavailableOptions);
        }
    }

    public LocalShoppingCartProduct(LocalShoppingCartProduct prod) {
        initWithProduct(prod);
    }

    /**
     * Selections are rebuilt from the layout writeToParcel uses: a half-type count, then for each
     * half type its key and a choice count, then for each choice its id and a typed list of
     * options, re-keyed here by each option's getId. halfTypesMap stays empty.
     */
    public LocalShoppingCartProduct(Parcel in) {
        mProduct = in.readParcelable(Product.class.getClassLoader());
        mProductVariation = in.readParcelable(ProductVariation.class.getClassLoader());
        mChoices = in.createTypedArrayList(CartChoice.CREATOR);
        mSelectedOptions = in.createTypedArrayList(CartOption.CREATOR);
        mUnavailableOptions = in.createTypedArrayList(CartOption.CREATOR);
        mQuantity = in.readInt();
        mMenuName = in.readString();
        mVendorName = in.readString();
        mMenuCategoryName = in.readString();
        mMenuId = in.readInt();
        int halfTypeCount = in.readInt();
        for (int i = 0; i < halfTypeCount; i++) {
            int halfType = in.readInt();
            int choiceCount = in.readInt();
            Map<Integer, Map<Integer, CartOption>> choiceTreeMap = new HashMap<>();
            for (int j = 0; j < choiceCount; j++) {
                int choiceId = in.readInt();
                Map<Integer, CartOption> cartOptionTree = new HashMap<>();
                for (CartOption cartOption : in.createTypedArrayList(CartOption.CREATOR)) {
                    cartOptionTree.put(cartOption.getId(), cartOption);
                }
                choiceTreeMap.put(choiceId, cartOptionTree);
            }
            mSelectedChoicesMap.put(halfType, choiceTreeMap);
        }
    }

    /**
     * Linear scan over every option of every choice; the first choice containing the id wins,
     * choices with no option list are skipped, and null means no match.
     */
    private Choice getChoiceForCartOption(@NonNull CartOption cartOption, @NonNull ArrayList<Choice> choices) {
        for (Choice choice : choices) {
            if (choice.getOptions() != null)
                for (Option option : choice.getOptions()) {
                    if (option.getId() == cartOption.getId()) return choice;
                }
        }
        return null;
    }


    /**
     * Sorts the given CartOptions and concatenates their ids
     *
     * @param options list of cart options
     * @return string (concatenate sorted options (each separated by <code>_</code>)) -> "" if option list are null
     */
    @NonNull
    private String getOptionsAsString(@Nullable ArrayList<CartOption> options) {
        // Collections.sort reorders the caller's list in place using CartOption's natural order,
        // so each getIdentifier call also reorders mSelectedOptions. An empty list yields the same
        // empty string as null.
        String identifier = "";
        if (options != null) {
            Collections.sort(options);
            for (CartOption cartOption : options) {
                identifier += "_" + cartOption.getId();
            }
        }
        return identifier;
    }

    /**
     * With no entry for the half type, or none for the choice under it, only isMandatory decides.
     * Once an entry exists, even one emptied by removeAllOptions, the minimum and exact-count
     * rules apply instead.
     */
    private boolean validateSelectedChoices(int halfType, Choice choice) {
        if (mSelectedChoicesMap.containsKey(halfType)) {
            Map<Integer, Map<Integer, CartOption>> choiceTreeMap = mSelectedChoicesMap.get(halfType);
            if (choiceTreeMap.containsKey(choice.getId())) {
                Map<Integer, CartOption> cartOptions = choiceTreeMap.get(choice.getId());
                // Because fewer than the minimum already means the minimum is not reached, this
                // fails when size is below the minimum, or when min equals max and size differs
                // from it. With min 2 and max 2, one option fails and two pass; with min 1 and max
                // 3, an emptied entry fails even for a non-mandatory choice.
                return !(choice.getMinQuantity() > cartOptions.size() && !isMinOptReached(halfType, choice) || choice.getMinQuantity() == choice.getMaxQuantity() && !isMaxOptReached(halfType, choice));
            } else {
                return !(choice.isMandatory());
            }
        } else {
            return !(choice.isMandatory());
        }
    }

    /**
     * Always wraps the option in a new CartOption tagged with the half type's description from
     * HalfTypes and the given mType, appends it to the list, then inserts it into the map,
     * creating any missing level. A repeated option id under the same half type and choice
     * replaces the map entry but appends again to the list, so the identifier then holds that id
     * twice while totals count it once.
     */
    public void addCartOption(int halfType, int mType, int choiceId, Option option) {
        // These fresh maps are kept only for the levels that do not exist yet; otherwise they are
        // replaced by the stored ones.
        Map<Integer, Map<Integer, CartOption>> choiceTreeMap = new HashMap<>();
        Map<Integer, CartOption> cartOptionTree = new HashMap<>();
        String halfTypeDescription = HalfTypes.getDescription(halfType);
        CartOption cartOption = new CartOption(option, halfTypeDescription, mType);
        mSelectedOptions.add(cartOption);
        if (mSelectedChoicesMap.containsKey(halfType)) {
            choiceTreeMap = mSelectedChoicesMap.get(halfType);
            if (choiceTreeMap.containsKey(choiceId)) {
                cartOptionTree = choiceTreeMap.get(choiceId);
                cartOptionTree.put(option.getId(), cartOption);
            } else {
                cartOptionTree.put(option.getId(), cartOption);
                choiceTreeMap.put(choiceId, cartOptionTree);
            }

        } else {
            cartOptionTree.put(option.getId(), cartOption);
            choiceTreeMap.put(choiceId, cartOptionTree);
            mSelectedChoicesMap.put(halfType, choiceTreeMap);
        }
    }

    /**
     * @param choices list of product choices (optionals)
     * @return {@link ErrorChoice} (containing the choice which doesn't meet mandatory requirements),
     * Null if no mandatory choice is present or all mandatory choices are met
     */
    public ErrorChoice checkMandatoryChoices(ArrayList<Choice> choices) {
        // Returns the first failing choice together with its index in the given list. Each choice
        // is checked under its own half type, and null also comes back when no variation is set,
        // whatever the selections.
        if (mProductVariation != null) {
            for (int i = 0; i < choices.size(); i++) {
                Choice choice = choices.get(i);
                boolean isValidated = validateSelectedChoices(choice.getHalfType(), choice);
                if (!isValidated) {
                    return new ErrorChoice(i, choice.getHalfType(), choice);
                }
            }
        }
        return null;
    }

    /**
     * Uses the same test as checkMandatoryChoices but counts every failure; without a variation
     * the count is 0.
     */
    public int countMissingChoices(ArrayList<Choice> choices) {
        int errorCount = 0;
        if (mProductVariation != null) {
            for (int i = 0; i < choices.size(); i++) {
                Choice choice = choices.get(i);
                boolean isValidated = validateSelectedChoices(choice.getHalfType(), choice);
                if (!isValidated) {
                    errorCount++;
                }
            }
        }
        return errorCount;
    }

    /**
     * Anything that is not a cart product, null included, is unequal, because Object.equals can
     * only match the same instance. Without a variation only the same instance is equal. Both
     * identifiers are recomputed on each call, which sorts both option lists.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality goes through the identifier, so two cart products match when their variation id
        // and sorted selected option ids match, whatever their quantity, half types or menu
        // fields.
        if (!(obj instanceof LocalShoppingCartProduct)) return super.equals(obj);
        return mProductVariation != null ? getIdentifier().equals(((LocalShoppingCartProduct) obj).getIdentifier()) : this == obj;
    }

    /**
     * @param choices list of product choices (optionals)
     * @return <b>HashMap<id_of_choice, position_of_choice_with_missing_mandatory_requirement_not_met></b>
     * /empty if no mandatory choice is present or all mandatory choices are met
     */

    public HashMap<Integer, Integer> getAllMissingChoices(ArrayList<Choice> choices) {
        HashMap<Integer,Integer> missingChoices = new HashMap<>();
        halfTypesMap.clear();
        if (mProductVariation != null) {
            for (int i = 0; i < choices.size(); i++) {
                Choice choice = choices.get(i);
                boolean isValidated = validateSelectedChoices(choice.getHalfType(), choice);
                if (!isValidated) {
                    missingChoices.put(choice.getId(), i);
                    ArrayList<Integer> missingHalfTypes = halfTypesMap.get(choice.getId());
                    if (missingHalfTypes ==null){
                        missingHalfTypes = new ArrayList<>();
                    }
                        missingHalfTypes.add(choice.getHalfType());
                        halfTypesMap.put(choice.getId(),missingHalfTypes);
                }
            }
        }
        return missingChoices;
    }

    /**
     * Each cart Product is identified by its variation id followed by the sorted ids of its
     * selected options, each prefixed by <code>_</code>
     *
     * @return <code>variationId_id_id_id</code>
     */
    @NonNull
    public String getIdentifier() {
        // With variation id 12 and selected option ids sorted into 3 then 7, the result is
        // "12_3_7"; if option 3 was half-half, added once per half, it becomes "12_3_3_7".
        return mProductVariation != null ? mProductVariation.getId() + getOptionsAsString(mSelectedOptions) : "";
    }

    /**
     * Needs a variation, since its id is read without a null check. All three map levels are
     * flattened, so a half-half option appears once per half, and the order follows HashMap
     * iteration rather than the order of selection.
     */
    @NonNull
    public ProductItem getProductItem() {
        ProductItem productItem = new ProductItem();
        productItem.setVariationId(getProductVariation().getId());
        productItem.setQuantity(getQuantity());
        ArrayList<OptionItem> toppings = new ArrayList<>();
        ArrayList<OptionItem> choices = new ArrayList<>();
        for (Map.Entry<Integer, Map<Integer, Map<Integer, CartOption>>> choiceEntry : mSelectedChoicesMap.entrySet()) {
            for (Map.Entry<Integer, Map<Integer, CartOption>> entry : choiceEntry.getValue().entrySet())
                for (Map.Entry<Integer, CartOption> cartOptionEntry : entry.getValue().entrySet()) {
                    CartOption cartOption = cartOptionEntry.getValue();
                    if (cartOption.getChoiceType() == BaseCartChoice.TYPE_CHOICE) choices.add(cartOption.getOptionItem());
                    else toppings.add(cartOption.getOptionItem());
                }
        }
        productItem.setToppings(toppings);
        productItem.setChoices(choices);
        return productItem;
    }

    /**
     * @return final price including price of product variation and price of all toppings and choices * quantity
     */
    public double getTotalCost() {
        // Sums the price of every option in every half type and choice. For example, variation
        // price 8.0, a 1.0 option under FULL and a 0.5 half-half option under RIGHT and LEFT, with
        // quantity 2, gives (1.0 + 0.5 + 0.5 + 8.0) * 2 = 20.0. A null variation is not guarded.
        double optionPrice = 0;
        for (Map.Entry<Integer, Map<Integer, Map<Integer, CartOption>>> choiceEntry : mSelectedChoicesMap.entrySet())
            for (Map.Entry<Integer, Map<Integer, CartOption>> entry : choiceEntry.getValue().entrySet())
                for (Map.Entry<Integer, CartOption> cartProductEntry : entry.getValue().entrySet())
                    optionPrice += cartProductEntry.getValue().getPrice();
        return ((optionPrice + mProductVariation.getPrice()) * mQuantity);
    }

    /**
     * Same walk as getTotalCost, using each option's price before discount and the variation's
     * price without discount.
     */
    public double getTotalCostWithoutDiscount() {
        double optionPrice = 0;
        for (Map.Entry<Integer, Map<Integer, Map<Integer, CartOption>>> choiceEntry : mSelectedChoicesMap.entrySet())
            for (Map.Entry<Integer, Map<Integer, CartOption>> entry : choiceEntry.getValue().entrySet())
                for (Map.Entry<Integer, CartOption> cartProductEntry : entry.getValue().entrySet())
                    optionPrice += cartProductEntry.getValue().getPriceBeforeDiscount();
        return ((optionPrice + mProductVariation.getPriceWithoutDiscount()) * mQuantity);
    }

    /**
     * @return formatted total cost
     * @see #getTotalCost()
     */
    public String getTotalCostFormatted() {
        return AppUtils.formatCurrency(getTotalCost());
    }

    public String getTotalCostWithoutDiscountFormatted() {
        return AppUtils.formatCurrency(getTotalCostWithoutDiscount());
    }

    /**
     * Matches equals: identifier-based with a variation, identity-based without. Since the
     * identifier follows the selected options, the hash changes whenever options are added or
     * removed.
     */
    @Override
    public int hashCode() {
        return mProductVariation != null ? getIdentifier().hashCode() : super.hashCode();
    }

    // method to init the object with product
    public void initWithProduct(LocalShoppingCartProduct prod) {
        mProduct = prod.getProduct();
        mProductVariation = prod.getProductVariation();
        mChoices = prod.getChoices() != null ? new ArrayList<>(prod.getChoices()) : null;
        mUnavailableOptions = prod.getUnavailableOptions();
        mQuantity = prod.getQuantity();
        mMenuName = prod.getMenuName();
        mVendorName = prod.getVendorName();
        mMenuCategoryName = prod.getmMenuCategoryName();
        // Copies the outer and inner per-choice maps and mChoices; mUnavailableOptions is shared
        // with prod. mSelectedOptions is a new list holding the same elements.
        // halfTypesMap is not copied.
        mSelectedChoicesMap = new HashMap<>();
        for (Map.Entry<Integer, Map<Integer, Map<Integer, CartOption>>> halfEntry : prod.getSelectedChoicesMap().entrySet()) {
            Map<Integer, Map<Integer, CartOption>> choiceTreeMap = new HashMap<>();
            for (Map.Entry<Integer, Map<Integer, CartOption>> choiceEntry : halfEntry.getValue().entrySet())
                choiceTreeMap.put(choiceEntry.getKey(), new HashMap<>(choiceEntry.getValue()));
            mSelectedChoicesMap.put(halfEntry.getKey(), choiceTreeMap);
        }
        mSelectedOptions = new ArrayList<>();
        mSelectedOptions.addAll(prod.getSelectedOptions());
        mMenuId = prod.getMenuId();
    }

    /**
     * Reads halfTypesMap as left by the last getAllMissingChoices or updateHalfTypeMap call, so it
     * returns false before either has run. True only when halfType is listed for choiceId.
     */
    public boolean isHalfTypePresent(int choiceId, int halfType) {
        boolean isPresent = false;
        HashMap<Integer, ArrayList<Integer>> map = getMissingHalfTypes();
        for (Map.Entry<Integer, ArrayList<Integer>> entry : map.entrySet()) {
            if (entry.getKey() == choiceId) {
                for (int i = 0; i < entry.getValue().size(); i++) {
                    if (entry.getValue().get(i) == halfType) {
                        isPresent = true;
                        break;
                    }
                }

            }
        }


        return isPresent;
    }

    /**
     * Counts per half type and needs an exact match: with max 3, three options give true, and no
     * entry for the half type or choice gives false.
     */
    public boolean isMaxOptReached(int halfType, Choice choice) {
        int choiceId = choice.getId();
        if (mSelectedChoicesMap.containsKey(halfType)) {
            Map<Integer, Map<Integer, CartOption>> choiceTreeMap = mSelectedChoicesMap.get(halfType);
            if (choiceTreeMap.containsKey(choiceId)) {
                Map<Integer, CartOption> cartOptions = choiceTreeMap.get(choiceId);
                return cartOptions.size() == choice.getMaxQuantity();
            }
        }
        return false;
    }

    /**
     * Also needs an exact match, so with min 1, two selected options give false, not true.
     */
    public boolean isMinOptReached(int halfType, Choice choice) {
        int choiceId = choice.getId();
        if (mSelectedChoicesMap.containsKey(halfType)) {
            Map<Integer, Map<Integer, CartOption>> choiceTreeMap = mSelectedChoicesMap.get(halfType);
            if (choiceTreeMap.containsKey(choiceId)) {
                Map<Integer, CartOption> cartOptions = choiceTreeMap.get(choiceId);
                return cartOptions.size() == choice.getMinQuantity();
            }
        }
        return false;
    }

    /**
     * @return true: option is selected false: otherwise
     */
    public boolean isOptionSelected(int halfType, int choiceId, int optionId) {
        if (mSelectedChoicesMap.containsKey(halfType)) {
            Map<Integer, Map<Integer, CartOption>> choiceTreeMap = mSelectedChoicesMap.get(halfType);
            if (choiceTreeMap.containsKey(choiceId)) {
                Map<Integer, CartOption> cartOptions = choiceTreeMap.get(choiceId);
                return cartOptions.containsKey(optionId);
            }
        }
        return false;
    }

    /**
     * Removes each option from the list by List.remove(Object), then empties the option map but
     * keeps the empty choice entry, so validateSelectedChoices afterwards applies the minimum rule
     * instead of only isMandatory.
     */
    public void removeAllOptions(int halfType, int choiceId) {
        if (mSelectedChoicesMap.containsKey(halfType)) {
            Map<Integer, Map<Integer, CartOption>> choiceTreeMap = mSelectedChoicesMap.get(halfType);
            if (choiceTreeMap.containsKey(choiceId)) {
                Map<Integer, CartOption> cartOptionTree = choiceTreeMap.get(choiceId);
                for (Map.Entry<Integer, CartOption> entry : cartOptionTree.entrySet()) {
                    CartOption cartOption = entry.getValue();
                    mSelectedOptions.remove(cartOption);
                }
                cartOptionTree.clear();
            }
        }
    }

    /**
     * Affects one half type only; a half-half option added under RIGHT and LEFT needs one call per
     * half. An option that is not selected leaves the list untouched, and the map removal is then
     * a no-op.
     */
    public void removeChoiceOption(int halfType, int choiceId, Option option) {
        CartOption cartOption;
        if (mSelectedChoicesMap.containsKey(halfType)) {
            Map<Integer, Map<Integer, CartOption>> choiceTreeMap = mSelectedChoicesMap.get(halfType);
            if (choiceTreeMap.containsKey(choiceId)) {
                Map<Integer, CartOption> cartOptionTree = choiceTreeMap.get(choiceId);
                cartOption = cartOptionTree.get(option.getId());
                if (mSelectedOptions != null && cartOption != null) {
                    mSelectedOptions.remove(cartOption);
                }
                cartOptionTree.remove(option.getId());
            }
        }
    }


    @NonNull
    public Map<String, Object> toHashMap() {
        Map<String, Object> hashMap = new HashMap<>();
        // Needs a variation. TYPE_CHOICE goes to "choices", every other type to "toppings".
        hashMap.put("variation_id", getProductVariation().getId());
        hashMap.put("quantity", getQuantity());
        ArrayList<Object> toppings = new ArrayList<>();
        ArrayList<Object> choices = new ArrayList<>();
        // List order follows HashMap iteration, not the order in which options were selected.
        for (Map.Entry<Integer, Map<Integer, Map<Integer, CartOption>>> choiceEntry : mSelectedChoicesMap.entrySet())
            for (Map.Entry<Integer, Map<Integer, CartOption>> entry : choiceEntry.getValue().entrySet())
                for (Map.Entry<Integer, CartOption> cartProductEntry : entry.getValue().entrySet()) {
                    CartOption cartOption = cartProductEntry.getValue();
                    if (cartOption.getChoiceType() == BaseCartChoice.TYPE_CHOICE) choices.add(cartOption.toHashMap());
                    else toppings.add(cartOption.toHashMap());
                }
        hashMap.put("toppings", toppings);
        hashMap.put("choices", choices);
        return hashMap;
    }

    @NonNull
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("variation_id", getProductVariation().getId());
            jsonObject.put("quantity", getQuantity());
            JSONArray toppings = new JSONArray();
            JSONArray choices = new JSONArray();
            for (Map.Entry<Integer, Map<Integer, Map<Integer, CartOption>>> choiceEntry : mSelectedChoicesMap.entrySet())
                for (Map.Entry<Integer, Map<Integer, CartOption>> entry : choiceEntry.getValue().entrySet())
                    for (Map.Entry<Integer, CartOption> cartProductEntry : entry.getValue().entrySet()) {
                        CartOption cartOption = cartProductEntry.getValue();
                        if (cartOption.getChoiceType() == BaseCartChoice.TYPE_CHOICE) {
                            choices.put(cartOption.toJson());
                        } else {
                            toppings.put(cartOption.toJson());
                        }
                    }
            jsonObject.put("toppings", toppings);
            jsonObject.put("choices", choices);
        } catch (JSONException e) {
            ErrorLogger.logError(e.getMessage(), e);
        }
        return jsonObject;
    }

    /**
     * Refills the existing list rather than replacing it, so a list handed to the four-argument
     * constructor, which is stored by reference, is cleared and refilled too. Null leaves it
     * empty.
     */
    public void updateChoices(@Nullable ArrayList<CartChoice> newChoices) {
        mChoices.clear();
        if (newChoices != null) {
            mChoices.addAll(newChoices);
        }
    }

    /**
     * With two or more recorded half types, the int argument makes ArrayList.remove drop the
     * element at position halfTypeId - 1: for a two-element list and halfTypeId 2, the second
     * element goes. With one or none, the whole choice id is removed.
     */
    public void updateHalfTypeMap(int id,int halfTypeId){
        ArrayList<Integer> missingHalfTypes = halfTypesMap.get(id);
        if (missingHalfTypes!=null && missingHalfTypes.size()>1){
            missingHalfTypes.remove(halfTypeId-1);
            halfTypesMap.replace(id,missingHalfTypes);
        }else {
            halfTypesMap.remove(id);
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be read back in this same order by the Parcel constructor. The selection map
        // is written last; halfTypesMap is not written.
        dest.writeParcelable(mProduct, flags);
        dest.writeParcelable(mProductVariation, flags);
        // Parcel writes a null list as a marker that createTypedArrayList reads back as null, so a
        // null mChoices survives the round trip.
        dest.writeTypedList(mChoices);
        dest.writeTypedList(mSelectedOptions);
        dest.writeTypedList(mUnavailableOptions);
        dest.writeInt(mQuantity);
        dest.writeString(mMenuName);
        dest.writeString(mVendorName);
        dest.writeString(mMenuCategoryName);
        dest.writeInt(mMenuId);
        // Only option objects are written per choice; their map keys are restored from each
        // option's getId when read.
        dest.writeInt(mSelectedChoicesMap.size());
        for (Map.Entry<Integer, Map<Integer, Map<Integer, CartOption>>> halfEntry : mSelectedChoicesMap.entrySet()) {
            dest.writeInt(halfEntry.getKey());
            dest.writeInt(halfEntry.getValue().size());
            for (Map.Entry<Integer, Map<Integer, CartOption>> choiceEntry : halfEntry.getValue().entrySet()) {
                dest.writeInt(choiceEntry.getKey());
                dest.writeTypedList(new ArrayList<>(choiceEntry.getValue().values()));
            }
        }
    }

    @Nullable
    public ArrayList<CartChoice> getChoices() {
        return mChoices;
    }

    public int getMenuId() {
        return mMenuId;
    }

    public String getMenuName() {
        return mMenuName;
    }

    /**
     * Returns the live map, so callers' edits change what isHalfTypePresent reports.
     */
    public HashMap<Integer, ArrayList<Integer>> getMissingHalfTypes() {
        return halfTypesMap;
    }

    public Product getProduct() {
        return mProduct;
    }

    public ProductVariation getProductVariation() {
        return mProductVariation;
    }

    public int getQuantity() {
        return mQuantity;
    }

    /**
     * Live map; edits made through it bypass the pairing with mSelectedOptions that the add and
     * remove methods keep.
     */
    public Map<Integer, Map<Integer, Map<Integer, CartOption>>> getSelectedChoicesMap() {
        return mSelectedChoicesMap;
    }

    /**
     * Live list that getIdentifier sorts in place on each call.
     */
    public ArrayList<CartOption> getSelectedOptions() {
        return mSelectedOptions;
    }

    public ArrayList<CartOption> getUnavailableOptions() {
        return mUnavailableOptions;
    }

    public String getVendorName() {
        return mVendorName;
    }

    public String getmMenuCategoryName() {
        return mMenuCategoryName;
    }

    public void setMenuCategoryName(String menuCategoryName) {
        mMenuCategoryName = menuCategoryName;
    }

    public void setMenuId(int menuId) {
        mMenuId = menuId;
    }

    public void setMenuName(String menuName) {
        mMenuName = menuName;
    }

    public void setProduct(Product product) {
        mProduct = product;
    }

    public void setProductVariation(ProductVariation productVariation) {
        mProductVariation = productVariation;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    /**
     * Stores the list by reference without copying it.
     */
    public void setUnavailableChoices(ArrayList<CartOption> unavailableOptions) {
        mUnavailableOptions = unavailableOptions;
    }

    public void setVendorName(String vendorName) {
        mVendorName = vendorName;
    }

    /**
     * Empties only the nested map: mSelectedOptions and mChoices keep their entries, so totals
     * drop to variation price times quantity while getIdentifier still lists the old option ids.
     */
    public void clearChoices() {
        mSelectedChoicesMap.clear();
    }
}
