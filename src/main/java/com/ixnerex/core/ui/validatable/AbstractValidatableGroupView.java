package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.core.commons.ui.validatable.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Abstract implementation for {@link ValidatableView} implemenetations that have one or more ValidateViews inside. <br>
 * <br>
 * If any of the views inside are invalid, this view is invalid too. <br>
 * Validators are added top-down, meaning if this view needs to know the value of one of it's childs, then the Validators
 * for this view should be added to the this view's parent<br>
 * <br>
 * This view does nothing on a child's onFocusChange
 */
@Deprecated
public abstract class AbstractValidatableGroupView<T> extends AbstractValidatableView<T> implements ValidatableViewParent {

    /**
     * Insertion order sets the order of child validation, status codes and error messages, and
     * duplicates are ignored.
     */
    private Set<ValidatableView> validatablesViews = Sets.newLinkedHashSet();

    private boolean              validateChildViewsEnabled = true;

    public AbstractValidatableGroupView(Context context) {
        super(context);
        init();
    }

    public AbstractValidatableGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbstractValidatableGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A group does not show its own errors by default. Its messages reach its parent through
        // getErrorMessages.
        setShowErrorsEnabled(false);
    }

    @SuppressWarnings("unchecked")
    public <V> void initEditText(AbstractValidatableEditText<V> ve, Validator<V>... validators) {
        // Validators are added to the child before it is registered.
        ve.addValidators(Arrays.asList(validators));
        addValidateView(ve);
    }

    public void addValidateView(ValidatableView vv) {
        // Null and already-registered views are ignored. Setting the parent lets the child report
        // updates through onChildValidationUpdate.
        if (vv != null && !this.validatablesViews.contains(vv)) {
            this.validatablesViews.add(vv);
            vv.setValidatableViewParent(this);
        }
    }

    public void removeValidateView(ValidatableView vv) {
        if (vv != null) {
            // The parent is cleared even if the view was never registered here.
            this.validatablesViews.remove(vv);
            vv.setValidatableViewParent(null);
        }
    }

    protected void clearAllValidatablesViews() {
        // Replaces the set without clearing the children's parent references.
        this.validatablesViews = Sets.newLinkedHashSet();
    }

    @Override
    public void clearErrors() {
        super.clearErrors();
        for (ValidatableView vv : this.validatablesViews) {
            vv.clearErrors();
        }
    }

    @Override
    public List<String> getErrorMessages() {
        List<String> errorMessages = new ArrayList<String>();
        for (ValidatableView validatableView : this.validatablesViews) {
            // agrego a la lista de mensajes de error, los mensajes de error de aquellas subviews
            // que NO muestran sus errores de manera inmediata
            if (!validatableView.isShowErrorsEnabled()) {
                // Children that show their errors themselves are left out, so their messages are
                // not reported twice. Children's messages come before this view's own.
                errorMessages.addAll(validatableView.getErrorMessages());
            }
        }
        // agrego los errores que muestro yo
        errorMessages.addAll(super.getErrorMessages());
        // retorno la lista
        return errorMessages;
    }

    @Override
    public void innerValidate() {
        Set<IValidationErrorCode> set = Sets.newLinkedHashSet();
        // Every child is validated with no early exit, so each one updates its state. This view's
        // own validations run only when no child reported a code.
        if (this.validateChildViewsEnabled) {
            // valido todos los hijos
            for (ValidatableView vv : this.validatablesViews) {
                set.addAll(vv.validate());
            }
        }
        if (set.isEmpty()) {
            performValidations();
        }
    }

    @Override
    public Set<IValidationErrorCode> getValidationStatus() {
        // Children's codes come first, then this view's own codes.
        Set<IValidationErrorCode> set = getChildrenValidationStatus();
        set.addAll(super.getValidationStatus());
        return set;
    }

    private Set<IValidationErrorCode> getChildrenValidationStatus() {
        Set<IValidationErrorCode> set = Sets.newLinkedHashSet();
        // agrego los codigos de error de cada subview
        for (ValidatableView validatableView : this.validatablesViews) {
            set.addAll(validatableView.getValidationStatus());
        }
        return set;
    }

    @Override
    public void onChildValidationUpdate() {
        // Only this view's own errors are cleared, not the children's. The parent is notified in
        // every case.
        super.clearErrors();
        // tengo que actualizar yo
        Set<IValidationErrorCode> childrenErrorCodes = getChildrenValidationStatus();
        if (childrenErrorCodes.isEmpty()) {
            // si no hay ningun error en las hijas, valido
            performValidations();
        }
        if (!childrenErrorCodes.isEmpty() || !super.getValidationStatus().isEmpty()) {
            // si no estoy validado, muestro mis errores
            showErrors();
        }
        // notifico que cambio mi estado
        notifyValidationUpdate();
    }

    @Override
    protected int getErrorContainerResId() {
        return 0;
    }

    protected void setRequired(AbstractValidatableView<?> validatablesViews, boolean required) {
        if (validatablesViews != null) {
            validatablesViews.setRequired(required);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // When child validation is disabled, innerValidate skips the children and always runs this
        // view's own validations.
        if (this.validatablesViews != null) {
            for (ValidatableView vv : this.validatablesViews) {
                vv.setEnabled(enabled);
            }
        }
    }

    public void setValidateChildViewsEnabled(boolean validateChildViewsEnabled) {
        this.validateChildViewsEnabled = validateChildViewsEnabled;
    }
}
