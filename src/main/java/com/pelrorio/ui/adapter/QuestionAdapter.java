/*
 * Lists fixed question-and-answer pairs from string array resources. The constructor reads both
 * arrays once, each row shows the question and the answer at its position, and the row count
 * follows the questions array.
 */
package com.pelrorio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;

/**
 * The fixed list of common problems: question i of R.array.questions is answered by entry i of
 * R.array.answers, so both arrays keep the same length.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionHolder> {
    private final String[] questions;
    private final String[] answers;

    public QuestionAdapter(Context context) {
        questions = context.getResources().getStringArray(R.array.questions);
        answers = context.getResources().getStringArray(R.array.answers);
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionHolder holder, int position) {
        holder.questionView.setText(questions[position]);
        holder.answerView.setText(answers[position]);
    }

    @Override
    public int getItemCount() {
        // Counts questions only; an answers array shorter than questions throws
        // ArrayIndexOutOfBoundsException when the extra rows are bound.
        return questions.length;
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        TextView questionView;
        TextView answerView;

        QuestionHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind.
            questionView = itemView.findViewById(R.id.tv_question);
            answerView = itemView.findViewById(R.id.tv_answer);
        }
    }
}
