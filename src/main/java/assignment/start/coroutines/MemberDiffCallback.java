/*
 * Supplies the DiffUtil item callback for the team member list through the shared DIFF_CALLBACK
 * instance. Both comparisons reject null items and then return false for every pair. As a result
 * no new item ever matches an old row, and each submitted member list rebinds all of its items.
 */
package assignment.start.coroutines;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.responses.assignment.team_assignment.response.Member;

public final class MemberDiffCallback extends DiffUtil.ItemCallback<Member> {
    public static final MemberDiffCallback DIFF_CALLBACK = new MemberDiffCallback();

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public boolean areItemsTheSame(Member member, Member member2) {
        Member oldItem = member;
        Member newItem = member2;
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return false;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public boolean areContentsTheSame(Member member, Member member2) {
        Member member3 = member;
        Member member4 = member2;
        Intrinsics.checkNotNullParameter(member3, "oldItem");
        Intrinsics.checkNotNullParameter(member4, "newItem");
        return false;
    }
}
