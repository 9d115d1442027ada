package com.tech.individual.model;

/**
 * Serves both the month list and the year list. Their replies have the term list's shape: a
 * response code, a msg and entries of id and display name (MonthModel.Data).
 */
public class MonthModel extends TermListModel {
}
