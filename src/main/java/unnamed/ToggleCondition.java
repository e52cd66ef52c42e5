package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.urbanairship.json.JsonException;
import com.urbanairship.json.JsonValue;

import java.util.Objects;

/**
 * Toggle condition, read from JSON. The toggle state can be forced via {@link #forcedValue}.
 */
public class ToggleCondition extends BaseCondition {

    @NonNull
    public final String attributeName;
    public final boolean negate;

    @Nullable
    public final ViewSelector selector;
    @Nullable
    public final JsonValue attributeValue;
    /**
     * Stays null until setForced is called; only true changes isEnabled.
     */
    @Nullable
    public Boolean forcedValue = null;

    /**
     * Default constructor.
     *
     * @param attributeName The attribute name.
     * @param type          The condition type.
     * @param selector      The view selector.
     * @param attributeValue The attribute value.
     * @param description   The condition description.
     * @param negate        If the state should be negated.
     * @param trueConditionScript The true condition script.
     * @param falseConditionScript The false condition script.
     */
    public ToggleCondition(@NonNull String attributeName, @NonNull ConditionType type, @Nullable ViewSelector selector, @Nullable JsonValue attributeValue, @Nullable String description, boolean negate, @Nullable TrueConditionScript trueConditionScript, @Nullable FalseConditionScript falseConditionScript) {
        super(ConditionKind.TOGGLE, type, description, trueConditionScript, falseConditionScript);
        this.selector = selector;
        this.attributeValue = attributeValue;
        this.attributeName = attributeName;
        this.negate = negate;
    }

    /**
     * Any JsonException from a parser propagates and no condition is built.
     */
    @NonNull
    public static ToggleCondition fromJson(@NonNull JsonContent content) throws JsonException {
        ConditionType conditionType = parseType(content);
        ViewSelector selector = ViewSelector.fromJson(content);
        JsonValue attributeValue = content.getValue("attribute_value");
        String attributeName = AttributeNameParser.parse(content);
        String description = DescriptionParser.parse(content);
        boolean negate = NegateParser.parse(content);
        TrueConditionScript trueConditionScript = ConditionScriptParser.parseTrueScript(content);
        FalseConditionScript falseConditionScript = ConditionScriptParser.parseFalseScript(content);

        return new ToggleCondition(attributeName, conditionType, selector, attributeValue, description, negate, trueConditionScript, falseConditionScript);

    }

    /**
     * Stored before delegating so isEnabled reflects it. Forcing false behaves like never forcing,
     * because isEnabled only checks for true.
     */
    @Override
    public void setForced(boolean forced) {
        this.forcedValue = forced;
        super.setForced(forced);
    }

    @NonNull
    @Override
    public ConditionAction createAction() {
        // The enabled state is evaluated at creation time, not when the action runs.
        return new ToggleInitAction(this.attributeName, isEnabled());
    }

    @NonNull
    @Override
    public ConditionAction createAction(boolean passed) {
        return new StateEvent.ToggleUpdate(new FieldValue.Toggle(this.attributeName, passed), isEnabled(), this.selector, this.attributeValue);
    }

    /**
     * Objects.equals avoids unboxing a null forcedValue. Example: negate true and not forced gives
     * false; negate true and forced true gives true; negate false always gives true.
     */
    public boolean isEnabled() {
        return Objects.equals(forcedValue, true) || !negate;
    }

}
