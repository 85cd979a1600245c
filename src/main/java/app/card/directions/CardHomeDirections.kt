/*
 * Builds the navigation actions that leave the card home screen. Two actions carry no arguments
 * and go to the my-cards or orders screens. The checkout action wraps a CardPlan and packs it into
 * a Bundle under "card_plan" only when the navigation controller asks for its arguments.
 */
package app.card.directions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.pelrozo.rodoapp.R
import com.pelrozo.rodoapp.card.plans.CardPlan

import java.io.Serializable

class CardHomeDirections private constructor() {
    private data class ToCardCheckoutAction(
        val cardPlan: CardPlan) : NavDirections {

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // CardPlan's type is checked at runtime, so Parcelable wins if both interfaces are
            // implemented; if it has neither, the exception comes from getArguments, not from
            // creating the action.
            if (Parcelable::class.java.isAssignableFrom(CardPlan::class.java)) {
                result.putParcelable("card_plan", cardPlan as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(CardPlan::class.java)) {
                result.putSerializable("card_plan", cardPlan as Serializable)
            } else {
                throw UnsupportedOperationException(CardPlan::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        /**
         * The navigation controller resolves this id against its graph to find the checkout
         * destination.
         */
        override fun getActionId(): Int = R.id.action_cardHomeFragment_to_cardCheckoutFragment

        override fun toString(): String =
            "ActionCardHomeFragmentToCardCheckoutFragment(cardPlan=" + cardPlan + ")"
    }

    companion object {
        fun toMyCards(): NavDirections = ActionOnlyNavDirections(R.id
            .action_cardHomeFragment_to_myCardsFragment)

        fun toOrders(): NavDirections = ActionOnlyNavDirections(R.id
            .action_cardHomeFragment_to_ordersFragment)

        fun toCardCheckout(cardPlan: CardPlan): NavDirections =
            ToCardCheckoutAction(cardPlan)
    }
}
