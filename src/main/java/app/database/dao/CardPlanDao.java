package app.database.dao;

import com.pelrozo.rodoapp.card.plans.CardPlan;

import java.util.List;

/**
 * AddressDaoImpl implements it for the CardPlan table.
 */
public interface CardPlanDao {
    void insert(List<CardPlan> plans);
    void deleteAll();
    List<CardPlan> getAll();
}
