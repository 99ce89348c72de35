package com.dradenor.qfy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.feature.address_book.ContactsInformationView;
import com.dradenor.qfy.feature.address_book.MyGroupView;
import com.dradenor.qfy.feature.address_book.OrganizationView;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.calendar.SelectedParticipantView;
import com.dradenor.qfy.feature.common.AccessoryDetailsView;
import com.dradenor.qfy.feature.common.MsgDetailsHtmlView;
import com.dradenor.qfy.feature.common.RecordView;
import com.dradenor.qfy.feature.common.SearchView;
import com.dradenor.qfy.feature.login.OneKeyLoginView;
import com.dradenor.qfy.feature.workbench.EditWorkbenchAppView;

/**
 * Hosts one or more feature views stacked in a single LinearLayout, with the shared header hidden.
 */
public class PublicView extends BaseView {
    private Context context;

    private ViewGroup publicView;
    private LinearLayout root;
    
    
    
    private ContactsInformationView contactsInformationView;
    private SearchView searchView;
    private MyGroupView myGroupView;
    private OrganizationView organizationView;
    private RecordView recordView;
    private EditWorkbenchAppView editWorkbenchAppView;
    private SelectParticipantHomeView selectParticipantHomeView;
    private SelectedParticipantView selectedParticipantView;
    private MsgDetailsHtmlView msgDetailsHtmlView;
    private AccessoryDetailsView accessoryDetailsView;
    
    

    public PublicView(Context context){
        super(context);
        this.context = context;

        publicView = (ViewGroup) initializeView(context, R.layout.activity_public);
        root = (LinearLayout) publicView.findViewById(R.id.root);
        LinearLayout public_head = (LinearLayout) publicView.findViewById(R.id.public_head);

        // The header is always hidden here; each added feature view brings its own content.
        public_head.setVisibility(View.GONE);
    }

    public View getPublicView(){
        return publicView;
    }

    @Override
    public BaseView getContentView(String string) {
        switch (string){
            case "search":
                return searchView;
            case "myGroup":
                return myGroupView;
            case "organization":
                return organizationView;
            case "record":
                return recordView;
            case "editWorkbenchApp":
                return editWorkbenchAppView;
            case "selectParticipantHome":
                return selectParticipantHomeView;
            case "selectedParticipant":
                return selectedParticipantView;
            case "contactsInformation":
                return contactsInformationView;
            case "msgDetailsHtml":
                return msgDetailsHtmlView;
            case "accessoryDetails":
                return accessoryDetailsView;

        }
        return null;
    }

    @Override
    public void removeAllViews() {
        root.removeAllViews();
    }

    /**
     * The login view is not kept in a field, so getContentView cannot return it.
     */
    public void addOneKeyLogin(String phone, View.OnClickListener onClickListener){
        OneKeyLoginView oneKeyLoginView = new OneKeyLoginView(context, phone);
        root.addView(oneKeyLoginView.getOneKeyLoginView());

        oneKeyLoginView.setClickListener(onClickListener);
    }

    /**
     * Each add method builds a fresh view and appends it to root; calling one twice adds a second
     * copy and the field points only at the newest.
     */
    public void addSearch(String hint , boolean isLream , String wzString){
        searchView = new SearchView(context,hint , isLream , wzString);
        root.addView(searchView.getSearchView());
    }

    public void addMyGroup(){
        myGroupView = new MyGroupView(context);
        root.addView(myGroupView.getMyGroupView());
    }

    public void addOrganization(boolean panduan , int group , boolean isScreening){
        organizationView = new OrganizationView(context , panduan , group , isScreening);
        root.addView(organizationView.getOrganizationView());
    }

    public void addContactsInformation(){
        contactsInformationView = new ContactsInformationView(context);
        root.addView(contactsInformationView.getContactsInformationView());
    }

    public void addRecordView(){
        // These root settings stay in place after removeAllViews, so later views shown in the same
        // root keep this background and system-window fitting.
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));

        recordView = new RecordView(context);
        root.addView(recordView.getRecordView());
    }

    public void addEditWorkbenchAppView(){
        editWorkbenchAppView = new EditWorkbenchAppView(context);
        root.addView(editWorkbenchAppView.getEditWorkbenchAppView());
    }

    public void addSelectParticipantHomeView(int countNum,boolean single, String[] defualtId, String articipantHomeType){
        selectParticipantHomeView = new SelectParticipantHomeView(context , countNum,single, defualtId , articipantHomeType);
        root.addView(selectParticipantHomeView.getSelectParticipantHomeView());
    }

    public void addSelectedParticipant(){
        selectedParticipantView = new SelectedParticipantView(context);
        root.addView(selectedParticipantView.getSelectedParticipantView());
    }
    
    public void addMsgDetailsHtml(){
        msgDetailsHtmlView = new MsgDetailsHtmlView(context);
        root.addView(msgDetailsHtmlView.getContentView());
    }
    
    public void addAccessoryDetails(){
        accessoryDetailsView = new AccessoryDetailsView(context);
        root.addView(accessoryDetailsView.getAccessoryDetailsView());
    }
}
