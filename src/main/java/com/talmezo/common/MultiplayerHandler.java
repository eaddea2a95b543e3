package com.talmezo.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MultiplayerHandler implements
    RealTimeMessageReceivedListener, RoomStatusUpdateListener,
    RoomUpdateListener, OnInvitationReceivedListener {

  static final boolean ENABLE_DEBUG = false;

  // Request codes for the Games UI activities
  static final int RC_SELECT_PLAYERS = 22222;
  static final int RC_INVITATION_INBOX = 22223;
  static final int RC_WAITING_ROOM = 22224;
  
  static final String TAG = "MultiplayerHandler";

  public native void messageReceivedNATIVE( byte[] data, int length, int playerID );
  public native void startMultiplayerGameNATIVE( int playerCount, int playerNo );
  public native void stopWaitingNATIVE();

  
  // Room ID where the currently active game is taking place; null if we're
  // not playing.
  String mRoomId = null;

  // Are we playing in multiplayer mode?
  boolean mMultiplayer = false;

  // The participants in the currently active game
  ArrayList<Participant> mParticipants = null;

  // Map from participantIDs to playerIDs
  HashMap<String, Integer> mParticipantIDtoPlayerID = new HashMap<String, Integer>();
  HashMap<Integer, Participant> mPlayerIDtoParticipant = new HashMap<Integer, Participant>();
  Participant mMasterParticipantofThisRoom = null;

  // Are we the master participant?
  boolean mIsMaster = false;

  // My participant ID in the currently active game
  String mMyId = null;

  // My player no in the currently active game
  int mPlayerNo = -1;

  // If non-null, this is the id of the invitation we received via the
  // invitation listener
  String mIncomingInvitationId = null;

  //
  // JAVA functions

  public void startQuickGame( int minPlayers, int maxPlayers )
  {
    // Both counts include the local player, so asking for 2 to 4 players requests 1 to 3
    // opponents.
    int MIN_OPPONENTS = minPlayers - 1;
    int MAX_OPPONENTS = maxPlayers - 1;

    // auto-match criteria for the requested number of opponents
      Bundle am = RoomConfig.createAutoMatchCriteria( MIN_OPPONENTS, MAX_OPPONENTS, 0 );

      // build the room config:
      RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder( this );
      rtmConfigBuilder.setMessageReceivedListener( this );
      rtmConfigBuilder.setRoomStatusUpdateListener( this );
      rtmConfigBuilder.setAutoMatchCriteria( am );

      // kick the match off
      Games.RealTimeMultiplayer.create( getApiClient(), rtmConfigBuilder.build() );
  }

  public GoogleApiClient getApiClient()
  {
    return Common.mBaseActivity.getApiClient();
  }

  /**
   * targetPlayerID above 0 is a player number from updateIDMaps, -2 is the master participant and
   * -1 is every other participant. Any other value sends nothing. Only joined participants are
   * sent to, and nothing is sent until mParticipants is set.
   */
  public void sendUnreliableMessage( byte[] message, int targetPlayerID )
  {
    if( mParticipants == null )
    {
      Log.e( TAG, "sendUnreliableMessage PARTICIPANTS == NULL");
      return;
    }

    if ( targetPlayerID > 0 )
    {
      Participant p = mPlayerIDtoParticipant.get( targetPlayerID );
      if( p != null )
      {
        if ( p.getStatus() == Participant.STATUS_JOINED )
        {
          Games.RealTimeMultiplayer.sendUnreliableMessage( getApiClient(), message, mRoomId, p.getParticipantId() );
        }
      }
    }
    else if ( targetPlayerID == -2 )  //master, ugly solution..
    {
       Participant p = getMasterParticipantofThisRoom();
       if( p != null )
       {
          if ( p.getStatus() == Participant.STATUS_JOINED )
          {
            Games.RealTimeMultiplayer.sendUnreliableMessage( getApiClient(), message, mRoomId, p.getParticipantId() );
          }
       }
    }
    else if ( targetPlayerID == -1 ) //all
    {
      for( Participant p : mParticipants )
      {
        if ( !p.getParticipantId().equals( mMyId ) && p.getStatus() == Participant.STATUS_JOINED )
        {
          Games.RealTimeMultiplayer.sendUnreliableMessage( getApiClient(), message, mRoomId, p.getParticipantId() );
        }
      }
    }
  }

  /**
   * Same targeting rules as sendUnreliableMessage. The null callback means no delivery
   * confirmation is received.
   */
  public void sendReliableMessage( byte[] message, int targetPlayerID )
  {
    if( mParticipants == null )
    {
      Log.e( TAG, "sendUnreliableMessage PARTICIPANTS == NULL");
      return;
    }

    if ( targetPlayerID > 0 )
    {
      Participant p = mPlayerIDtoParticipant.get( targetPlayerID );
      if( p != null )
      {
        if ( p.getStatus() == Participant.STATUS_JOINED )
        {
          Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, p.getParticipantId());
        }
      }
    }
    else if ( targetPlayerID == -2 )  //master, ugly solution..
    {
       Participant p = getMasterParticipantofThisRoom();
       if( p != null )
       {
          if ( p.getStatus() == Participant.STATUS_JOINED )
          {
            Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, p.getParticipantId() );
          }
       }
    }
    else if ( targetPlayerID == -1 ) //all
    {
      for( Participant p : mParticipants )
      {
        if ( !p.getParticipantId().equals( mMyId ) && p.getStatus() == Participant.STATUS_JOINED )
        {
          Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, message, mRoomId, p.getParticipantId() );
        }
      }
    }
  }

  //
  // INVITATION
  @Override
  public void onInvitationReceived(Invitation invitation) {
    // Cache the id of the received invitation
    mIncomingInvitationId = invitation.getInvitationId();
  }

  @Override
  public void onInvitationRemoved(String invitationId) {
      // Only the cached invitation is cleared; other removals are ignored.
      if (mIncomingInvitationId != null && mIncomingInvitationId.equals(invitationId)) {
        mIncomingInvitationId = null;
      }
  }

  //
  // ROOMS

  @Override
  public void onLeftRoom(int statusCode, String roomId) {
    // we have left the room
    Log.d(TAG, "onLeftRoom, code " + statusCode);
  }

  // Called when we are connected to the room. We're not ready to play yet! (maybe not everybody
  // is connected yet).
  @Override
  public void onRoomConnected(int statusCode, Room room) {
    Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")" );
    if (statusCode != GamesStatusCodes.STATUS_OK) {
      Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
      showGameError( "onRoomConnected, errorStatusCode: "+statusCode );
      return;
    }
    // Player numbers and master state are built once the room is fully connected, and rebuilt
    // when peers leave or disconnect.
    updateRoom(room);
  }

  @Override
  public void onJoinedRoom(int statusCode, Room room) {
    Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")" );
    if (statusCode != GamesStatusCodes.STATUS_OK) {
      Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
      showGameError( "onRoomConnected, status: "+statusCode );
      return;
    }

    // show the waiting room UI
    showWaitingRoom(room);
  }

  // Called when room has been created
  @Override
  public void onRoomCreated(int statusCode, Room room) {
    Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")" );
    if (statusCode != GamesStatusCodes.STATUS_OK) {
      Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
      showGameError( "onRoomCreated errroStatusCode: "+statusCode ); 
      return;
    }

    // show the waiting room UI
    showWaitingRoom(room);
  }
  
  // Of the remaining room status callbacks, only onPeerLeft and onPeersDisconnected are used: while
  // we are in a room they refresh it, so a new master is chosen when the master goes.
  @Override
  public void onPeerInvitedToRoom(Room room, List<String> peers) {
  }

  @Override
  public void onPeerDeclined(Room room, List<String> peers) {
  }

  @Override
  public void onPeerJoined(Room room, List<String> peers) {
  }

  @Override
  public void onPeerLeft(Room room, List<String> peers) {
    if (mRoomId != null) {
      updateRoom(room);
    }
  }

  @Override
  public void onRoomAutoMatching(Room room) {
  }

  @Override
  public void onRoomConnecting(Room room) {
  }

  @Override
  public void onPeersConnected(Room room, List<String> peers) {
  }

  @Override
  public void onPeersDisconnected(Room room, List<String> peers) {
    if (mRoomId != null) {
      updateRoom(room);
    }
  }

  @Override
  public void onP2PConnected(String participantId) {
  }

  @Override
  public void onP2PDisconnected(String participantId) {
  }

  @Override
  // Called when we've been disconnected from the room.
  public void onDisconnectedFromRoom(Room room) {
    // leave the room
    mRoomId = null;
    // mRoomId is cleared just before this, so leave() is not called and only local state is reset.
    leaveRoom_DontNotifyNativeAPI();
    showGameError( "onDisconnectedFromRoom" );
  }

  void showGameError( String error )
  {
	  // show error message
	  Common.mBaseActivity.getGameHelper().makeSimpleDialog("ERROR: " + error ).show();
  }

  @Override
  public void onConnectedToRoom(Room room) {
	Log.d( TAG, "onConnectedToRoom." );
    mRoomId = room.getRoomId();
    mParticipants = room.getParticipants();
    // mMyId must be set before updateIDMaps and the master checks, since both compare against it.
    mMyId = room.getParticipantId( Games.Players.getCurrentPlayerId( getApiClient() ) );
    Log.d( TAG, "Room ID: " + mRoomId );
    Log.d( TAG, "My ID " + mMyId);
    Log.d( TAG, "<< CONNECTED TO ROOM>>");
  }
  
  
  //
  // MESSAGES
  @Override
  public void onRealTimeMessageReceived( RealTimeMessage rtm ) {
    byte[] buf = rtm.getMessageData();
    String senderID = rtm.getSenderParticipantId();
    // Senders are looked up in the map built by updateIDMaps; messages from IDs not in that map
    // are dropped.
    Integer playerID = mParticipantIDtoPlayerID.get( senderID );

    if ( playerID == null )
    {
      Log.e( TAG, "onRealTimeMessageReceived COULD NOT MAP senderID to playerID, ERROR." );
      return;
    }

    messageReceivedNATIVE( buf, buf.length, playerID );
  }
  //
  // WAITING ROOM
  
  // Show the waiting room UI to track the progress of other players as they enter the
  // room and get connected.
  void showWaitingRoom(Room room) {
    // minimum number of players required for our game
    // For simplicity, we require everyone to join the game before we start it
    // (this is signaled by Integer.MAX_VALUE).
    final int MIN_PLAYERS = Integer.MAX_VALUE;
    Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, MIN_PLAYERS);

    // show waiting room UI
    Common.mBaseActivity.startActivityForResult(i, RC_WAITING_ROOM);
  }

  // updates the participant list, the id maps and the master state
  void updateRoom( Room room ) {
    // A null room keeps the previous participant list.
    if (room != null) { 
    	mParticipants = room.getParticipants();
    }
    
    if( mParticipants != null )
    {
      // Old entries are cleared so departed participants lose their player numbers.
      updateIDMaps( true );	
    }
    
    updateIsThisDeviceMasterImpl();
  }
  
  /**
   * Returns true only when the request code and result were handled here.
   */
  public boolean onActivityResult( int requestCode, int responseCode, Intent intent ) {
	    switch (requestCode) {
	      case RC_SELECT_PLAYERS:
	        // we got the result from the "select players" UI
	        Log.d(TAG, "onActivityResult: RC_SELECT_PLAYERS");
	        break;
	      case RC_INVITATION_INBOX:
	        // we got the result from the "select invitation" UI (invitation inbox)
	        Log.d(TAG, "onActivityResult: RC_INVITATION_INBOX");
	        break;
	      case RC_WAITING_ROOM:
	        // we got the result from the "waiting room" UI.
	        if (responseCode == Activity.RESULT_OK) {
	          // ready to start playing
	          Log.d(TAG, "Starting game (waiting room returned OK).");
	          // The count includes the local player; mPlayerNo is the number given by updateIDMaps
	          // and is -1 if our ID was not found.
	          startMultiplayerGameNATIVE( mParticipants.size(), mPlayerNo );
	        } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
	          // player indicated that they want to leave the room
	          Log.d(TAG, "onActivityResult: RESULT LEFT ROOM");
	          leaveRoom();
	        } else if (responseCode == Activity.RESULT_CANCELED) {
	          // Dialog was cancelled (user pressed back key, for instance). In our game,
	          // this means leaving the room too.
	          Log.d(TAG, "onActivityResult: RESULT CANCELLED");
	          leaveRoom();
	        } else {
	          // other results are not handled here
	          return false;
	        }
	        break;
	    default:
	    	return false;
	    }
	    return true;
  }


  /**
   * Resets all room state without calling stopWaitingNATIVE. Fresh maps are created rather than
   * cleared.
   */
  private void leaveRoom_DontNotifyNativeAPI() 
  {
	  	if ( mRoomId != null )
	    {
	          Games.RealTimeMultiplayer.leave( getApiClient(), this, mRoomId);
	          mRoomId = null;
	    }

	    mParticipants = null;
	    mParticipantIDtoPlayerID = new HashMap<String, Integer>();
	    mPlayerIDtoParticipant = new HashMap<Integer, Participant>();
	    mMasterParticipantofThisRoom = null;
	    mIsMaster = false;
	    mPlayerNo = -1;
	    mMyId = null;
	    mIncomingInvitationId = null;
  }

  /**
   * Unlike quitRoom, this also tells the native side to stop waiting.
   */
  private void leaveRoom() {
    // leave the room and tell the native side to stop waiting
	  leaveRoom_DontNotifyNativeAPI();
	  stopWaitingNATIVE();
  }

  
//MASTER CONTROL SECTION
public boolean isThisDeviceMaster( )
{
  return mIsMaster;
}

/**
 * Player numbers are 1-based positions in the participant list sorted by participant ID, so every
 * device derives the same numbering. For IDs "p_c", "p_a", "p_b": p_a=1, p_b=2, p_c=3. mPlayerNo
 * stays -1 if mMyId is not in the list.
 */
private void updateIDMaps( boolean clearOlds )
{
  if ( clearOlds )
  {
    mParticipantIDtoPlayerID.clear();
    mPlayerIDtoParticipant.clear();
  }
  if ( mParticipants == null || mParticipants.size() <= 0 )
  {
    return;
  }

  //sort participants by ID so that we get same results in every device
  ArrayList<Participant> participantsInOrder = new ArrayList<Participant>( mParticipants );
  Comparator<Participant> c = new Comparator<Participant>() 
  {
      public int compare( Participant lhs, Participant rhs ) {
          return lhs.getParticipantId().compareTo( rhs.getParticipantId() );
      }
  };
  Collections.sort( participantsInOrder, c );

  int i = 1;
  mPlayerNo = -1;
  for ( Participant p : participantsInOrder )
  {
    Log.d( TAG, "PARTICIPANTS IN ORDER: " + p.getParticipantId() );
    mPlayerIDtoParticipant.put( i, p );
    mParticipantIDtoPlayerID.put( p.getParticipantId(), i );
    if ( p.getParticipantId().equals( mMyId ) )
    {
      mPlayerNo = i;
    }
    ++i;
  }
  if ( mPlayerNo == -1 )
  {
    Log.d( TAG, "CANT FIND PLAYER NO IN UPDATEROOM!" );
  }
}

private Participant getMasterParticipantofThisRoom()
{
  return mMasterParticipantofThisRoom;
}
/**
 * The search starts from our own ID, so it only picks a joined peer whose ID is greater than ours.
 * When we hold the greatest ID the result is null, so sends to -2 from the master reach nobody.
 */
private void updateMasterParticipantofThisRoom()
{

  if ( mParticipants != null )
  {
    String biggestId = mMyId;
    Participant biggestParticipant = null;
    for ( Participant p : mParticipants )
    {
      if ( p.getStatus() == Participant.STATUS_JOINED && p.getParticipantId().compareTo( biggestId ) > 0 )
      {
        biggestId = p.getParticipantId();
        biggestParticipant = p;
      }
    }
    mMasterParticipantofThisRoom = biggestParticipant;
  }
  else
  {
    mMasterParticipantofThisRoom = null;
  }

}


//PRIVATE FUNCTIONS
private void updateIsThisDeviceMasterImpl()
{
  // The master participant is refreshed first so the log lines below report the current value.
  updateMasterParticipantofThisRoom();
  if ( mParticipants != null )
  {
    int amountJoined = 0;
    String biggestId = mMyId;
    for ( Participant p : mParticipants )
    {
      if ( p.getStatus() == Participant.STATUS_JOINED )
      {
        if ( p.getParticipantId().compareTo( biggestId ) > 0 )
        {
          biggestId = p.getParticipantId();
        }
        ++amountJoined;
      }
    }

    if ( amountJoined > 1 )
    {
      if ( biggestId.equals( mMyId ) )
      {
        Log.d( TAG, "WE ARE MASTER. master id: " + mMyId + ", masterInThisRoom: " + mMasterParticipantofThisRoom );
        mIsMaster = true;
        return;
      }
      else
      {
    	  Log.d( TAG, "WE ARE NOT MASTER. master id: " + mMasterParticipantofThisRoom );
      }
    }
  }
  mIsMaster = false;
}

/**
 * no must be a player number currently in the map.
 */
public String getNameForNo( int no )
{
  Participant p = mPlayerIDtoParticipant.get( no );
  return p.getDisplayName();
}

/**
 * no must be a player number currently in the map.
 */
public String getIdForNo( int no )
{
  Participant p = mPlayerIDtoParticipant.get( no );
  return p.getParticipantId();
}

/**
 * Leaves without notifying the native side.
 */
public void quitRoom()
{
  leaveRoom_DontNotifyNativeAPI();
}

}
