package learn.programming.courses.ui.home.transaction

import androidx.fragment.app.Fragment
import learn.programming.courses.phitron.R

/** Pay-wall that home leaves for when the course's plan is not free: it only says so. */
class TransactionFragment : Fragment(R.layout.fragment_transaction)
