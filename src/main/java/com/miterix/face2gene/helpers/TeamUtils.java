package com.miterix.face2gene.helpers;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.manager.UserManager;
import com.miterix.face2gene.models.Team;
import com.miterix.face2gene.models.TeamUser;
import com.miterix.face2gene.models.User;

import java.util.ArrayList;
import java.util.List;

public class TeamUtils {
	/**
	 * Gets an array of all the team names of the current user
	 * @return team names
	 */
	public static String[] getTeamNamesWithMyCase(){
		// Index 0 is always the "my case" entry, and teams follow in list order, so team i sits at
		// i + 1. getDefaultTeamIndex relies on this layout.
		String[] teamNames;
		String myCase = Face2GeneApplication.getAppContext().getString(R.string.my_case);
        User currentUser = UserManager.getCurrentUser();
		if (currentUser == null
				|| currentUser.getTeams() == null
				|| currentUser.getTeams().size() <= 0){
			//there are no teams so the list contains my cases only
			teamNames = new String[]{myCase};

		} else {
			List<Team> myTeams = currentUser.getTeams();
            teamNames = new String[myTeams.size() + 1];
            teamNames[0] = myCase;
            for (int i = 0; i < myTeams.size(); i++) {
                teamNames[i + 1] = myTeams.get(i).getTeamName();

            }
        }
		return teamNames;
	}
	

	/**
	 * 
	 * @param teamId team id
	 * @return team name
	 */
	public static String getTeamNameById(String teamId){
		String teamName = "";
		if (teamId != null && UserManager.getCurrentUser().getTeams() != null){
			// Requires a logged-in user. A null or unmatched id, or no team list, returns "".
			for (Team team : UserManager.getCurrentUser().getTeams()){
				if (team.getTeamId().equals(teamId)){
					teamName = team.getTeamName();
					break;
				}
			}
		} 
		return teamName;
	}
	
	/**
	 * 
	 * @param teamName team name
	 * @return team id
	 */
	public static String getTeamIdByName(String teamName){
		// "0" is returned for null, for the "my case" label, and for unknown names.
		// getDefaultTeamIndex treats "0" as no team.
		String teamId = "0";
		if (teamName != null && !teamName.equals(Face2GeneApplication.getAppContext().getString(R.string.my_case))){
			for (Team team : UserManager.getCurrentUser().getTeams()){
				if (team.getTeamName().equals(teamName)){
					teamId = team.getTeamId();
					break;
				}
			}
		} 
		return teamId;
	}
	
	public static List<TeamUser> getTeamUsers(String teamId){
		List<Team> userTeams =  UserManager.getCurrentUser().getTeams();
		List<TeamUser> teamUsers = new ArrayList<>();
		// A null or unmatched id returns a new empty list. The current user must be non-null
		// before this point.
		if(teamId != null && userTeams != null) {
			for (Team team : userTeams) {
				if (team.getTeamId().equals(teamId)) {
					teamUsers = team.getTeamUsers();
					break;
				}
			}
		}
		return teamUsers;
	}
	
	public static int getDefaultTeamIndex(){
		int index = 0;
		User user = UserManager.getCurrentUser();
		if(user != null && user.getTeams() != null && !user.getTeams().isEmpty() && user.getUserSetting() != null){
			String teamId = UserManager.getCurrentUser().getUserSetting().getDefaultTeam();
			// "0" or an id missing from the teams leaves index 0, the "my case" slot.
			if(teamId != null && !teamId.equals("0")){
				List<Team> userTeams = UserManager.getCurrentUser().getTeams();
				for(int i =0;i<userTeams.size();i++){
					if(userTeams.get(i).getTeamId().equals(teamId)){
						index = i + 1; //the "My Cases" option will be stored in index 0.
						break;
					}
				}
			}
		}
		
		
		return index;
	}

	public static String getCurrentUserDisplayName() {
		// Requires a logged-in user whose user details are set.
		return UserManager.getCurrentUser().getUserDetails().getUserDisplayName();
	}

}
